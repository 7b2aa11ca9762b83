package app.http;

import java.io.Closeable;

import stream.Source;

public abstract class Body implements Closeable {

  abstract public long getContentLength();
  abstract public ContentType getContentType();
  abstract public Source getSource();

  public Body() {
  }

  @Override
  public void close() {
    // Closing the body closes the source returned by getSource().
    http.internal.Util.closeQuietly(getSource());
  }
}
