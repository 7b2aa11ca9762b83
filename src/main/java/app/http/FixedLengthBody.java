/*
 * Holds the media type, declared length and okio Source given at construction and returns them
 * unchanged, so closing this body closes that same source.
 */
package app.http;

import okhttp3.MediaType;
import okio.Source;

public class FixedLengthBody extends Body {
  public final MediaType contentType;
  public final long contentLength;
  public final Source source;

  public FixedLengthBody(MediaType contentType, long contentLength, Source source) {
    this.contentType = contentType;
    this.contentLength = contentLength;
    this.source = source;
  }

  @Override
  public long getContentLength() {
    return contentLength;
  }
  @Override
  public MediaType getContentType() {
    return contentType;
  }
  @Override
  public Source getSource() {
    return source;
  }
}
