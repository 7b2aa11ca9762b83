/*
 * Abstract HTTP body that exposes a length, a media type and an okio Source; closing it quietly
 * closes whatever source the subclass returns.
 */
package app.http;

import java.io.Closeable;

import okhttp3.MediaType;
import okio.Source;

public abstract class Body implements Closeable {

  abstract public long getContentLength();
  abstract public MediaType getContentType();
  abstract public Source getSource();

  public Body() {
  }

  @Override
  public void close() {
    okhttp3.internal.Util.closeQuietly(getSource());
  }
}
