package app.http;

import stream.Source;

public class FixedLengthBody extends Body {
  public final ContentType contentType;
  public final long contentLength;
  public final Source source;

  public FixedLengthBody(ContentType contentType, long contentLength, Source source) {
    this.contentType = contentType;
    this.contentLength = contentLength;
    this.source = source;
  }

  @Override
  public long getContentLength() {
    // The length is reported exactly as given. It is not checked against the source.
    return contentLength;
  }
  @Override
  public ContentType getContentType() {
    return contentType;
  }
  @Override
  public Source getSource() {
    return source;
  }
}
