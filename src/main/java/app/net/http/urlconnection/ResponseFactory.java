/*
 * Sends a built request and returns its status and body stream.
 */
package app.net.http.urlconnection;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface ResponseFactory {
  HttpResult create(HttpRequest paramHttpRequest);
}
