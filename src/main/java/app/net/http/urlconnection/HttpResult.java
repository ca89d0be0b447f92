/*
 * Carries one response's status code, reason phrase and unread body stream from a ResponseFactory
 * to ApiRequest.
 */
package app.net.http.urlconnection;

import java.io.InputStream;

public class HttpResult {
  public int statusCode;

  public String reasonPhrase;

  public InputStream content;

  public HttpResult(int paramInt, String paramString, long paramLong, InputStream paramInputStream) {
    this.statusCode = paramInt;
    this.reasonPhrase = paramString;
    this.content = paramInputStream;
  }

  public InputStream getContent() {
    return this.content;
  }

  public String getReasonPhrase() {
    return this.reasonPhrase;
  }

  public int getStatusCode() {
    return this.statusCode;
  }

  /**
   * Only exactly 200 counts, so a 204 or 201 gives false.
   */
  public boolean isOk() {
    return (this.statusCode == 200);
  }
}
