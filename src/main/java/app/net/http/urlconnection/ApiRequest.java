/*
 * Builds, signs, sends and interprets one API call, while subclasses supply the request, a name
 * and a body parser. doExecute stores the two keys in fields, then runs buildRequest, signRequest,
 * applySignature, the ResponseFactory, onResponse and handleResponse in that order. handleResponse
 * turns the body into a failure, partial or success Result, and any exception along the way
 * becomes an EXCEPTION failure. Because the keys live in instance fields set on each call,
 * overlapping executions on one instance share them.
 */
package app.net.http.urlconnection;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ads.support.device.Logger2;
import app.util.uuid.UuidUtils;

import app.io.IoUtils;
import app.net.util.SignatureBuilder;

import org.json.JSONObject;

public abstract class ApiRequest<T extends BaseResponse> {
  public final String endpoint;

  public String appKey;

  public String signingKey;

  /**
   * TextUtils.isEmpty is true for both null and "", so either value is rejected with
   * IllegalArgumentException.
   */
  public ApiRequest(String paramString) {
    if (TextUtils.isEmpty(paramString))
      throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[0], 88));
    this.endpoint = paramString;
    System.currentTimeMillis();
  }

  public abstract String getName();

  public final Result<T> execute(Context paramContext, String paramString1, String paramString2) {
    return executeWithParams(paramContext, paramString1, paramString2, null);
  }

  /**
   * A null request is passed through as null so that applySignature can log it and skip it.
   * Otherwise the same object is changed in place and returned, with a fresh UUID added as a query
   * parameter.
   */
  public final HttpRequest signRequest(HttpRequest paramHttpRequest) {
    if (paramHttpRequest == null)
      return null;
    String str = getRequestId();
    paramHttpRequest.addQueryParam(HexDecryptUtils.decrypt(new byte[0], 124), str);
    return paramHttpRequest;
  }

  public abstract HttpRequest buildRequest();

  public final Result<T> doExecute(ResponseFactory paramResponseFactory, Context paramContext, String paramString1, String paramString2) {
    try {
      this.appKey = paramString1;
      this.signingKey = paramString2;
      HttpRequest httpRequest = buildRequest();
      // The id must be added before applySignature, because the signature covers only the query
      // parameters present at that moment.
      httpRequest = signRequest(httpRequest);
      applySignature(httpRequest);
      // If buildRequest returned null, applySignature only warns, and httpRequest.toString() then
      // throws NullPointerException. The catch below turns that into an EXCEPTION failure.
      Logger2.debug(getLogTag(), HexDecryptUtils.decrypt(new byte[0], 169) + httpRequest.toString());
      // The send time is taken just before the request goes out and is passed to onResponse, so an
      // override can measure elapsed time.
      long l = System.currentTimeMillis();
      HttpResult httpResult = paramResponseFactory.create(httpRequest);
      onResponse(httpResult, l);
      return handleResponse(httpResult);
    } catch (Exception exception) {
      Logger2.error(getLogTag(), Base64DecryptUtils.decrypt(new byte[0], 19), exception);
      return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.EXCEPTION);
    }
  }

  /**
   * This hook runs before handleResponse reads the body stream, so an override that reads
   * getContent() would leave nothing for parsing.
   */
  public void onResponse(HttpResult paramHttpResult, long paramLong) {}

  public final String getLogTag() {
    return getName() + HexDecryptUtils.decrypt(new byte[0], 106) + HexDecryptUtils.decrypt(new byte[0], 202);
  }

  public final String getRequestId() {
    return UuidUtils.randomUuid();
  }

  /**
   * The result is always sent through a new UrlConnectionHttpClient.
   */
  public final Result<T> executeWithParams(Context paramContext, String paramString1, String paramString2, JSONObject paramJSONObject) {
    return doExecute(new UrlConnectionHttpClient(), paramContext, paramString1, paramString2);
  }

  public abstract T parseResponse(String paramString);

  /**
   * Returns null when the result, its stream or the bytes read are null. The bytes are decoded
   * with the platform default charset.
   */
  public final String readBody(HttpResult paramHttpResult) throws java.io.IOException {
    if (paramHttpResult != null && paramHttpResult.getContent() != null) {
      byte[] arrayOfByte = IoUtils.readFully(paramHttpResult.getContent());
      if (arrayOfByte != null) {
        String str = new String(arrayOfByte);
        Logger2.debug(getLogTag(), String.format(HexDecryptUtils.decrypt(new byte[0], 188), new Object[]{str }));
        return str;
      }
    }
    return null;
  }

  // Adds the app key and a signature computed over the request to the query.
  public final void applySignature(HttpRequest paramHttpRequest) {
    // A null request or a missing key is logged and the request is sent unsigned, with no
    // exception thrown.
    if (paramHttpRequest == null) {
      Logger2.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[0], 93));
      return;
    }
    if (TextUtils.isEmpty(this.appKey) || TextUtils.isEmpty(this.signingKey)) {
      Logger2.warn(getLogTag(), HexDecryptUtils.decrypt(new byte[0], 85));
      return;
    }
    String str = this.appKey;
    paramHttpRequest.addQueryParam(Base64DecryptUtils.decrypt(new byte[0], 138), str);
    // The signature covers host, path and every query parameter added so far, including the app
    // key and request id, but not the signature parameter added next.
    str = SignatureBuilder.buildSignature(paramHttpRequest.getHost(), paramHttpRequest.getPath(), paramHttpRequest
        .getQueryParams(), this.signingKey);
    paramHttpRequest.addQueryParam(HexDecryptUtils.decrypt(new byte[0], 125), str);
  }

  /**
   * Example: a body with code 0 but an empty items array passes the first three checks and returns
   * partial with NO_CONTENT. Result.isSuccess() is then false, although the data is present.
   */
  public final Result<T> handleResponse(HttpResult paramHttpResult) throws java.io.IOException {
    String str = readBody(paramHttpResult);
    if (TextUtils.isEmpty(str)) {
      Logger2.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[0], 16));
      return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE);
    }
    // Anything thrown by the parser reaches doExecute's catch and is reported as EXCEPTION, not
    // INVALID_RESPONSE.
    T t = parseResponse(str);
    if (t == null) {
      Logger2.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[0], 86));
      return Result.failure(com.miui.zeus.mimo.sdk.server.http.Error.INVALID_RESPONSE);
    }
    if (!t.isSuccess()) {
      Logger2.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[0], 112) + t.getMessage());
      // The parsed response is kept so the caller can still read the server's code and message.
      return Result.partial(t, com.miui.zeus.mimo.sdk.server.http.Error.SERVER);
    }
    if (!t.hasItems()) {
      Logger2.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[0], 204));
      return Result.partial(t, com.miui.zeus.mimo.sdk.server.http.Error.NO_CONTENT);
    }
    return Result.success(t);
  }
}
