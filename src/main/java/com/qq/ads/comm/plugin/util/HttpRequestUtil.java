/*
 * Fires HTTP GET requests through the shared HttpExecutor. The three shorter sendGet overloads
 * fill in defaults, and all of them end at the four-argument form: high priority when none is
 * given, no extra headers, and no callback. With no callback, a callback that only logs is used,
 * so results and errors are still logged.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.net.HttpCallback;
import com.qq.e.comm.plugin.net.HttpExecutor;
import com.qq.e.comm.plugin.net.HttpTask;
import com.qq.e.comm.plugin.net.request.GetRequest;
import com.qq.e.comm.plugin.net.request.HttpRequest;
import com.qq.e.comm.plugin.net.request.HttpResponse;

import java.util.Map;

public class HttpRequestUtil {


    public static void sendGet(final String url) {
        sendGet(url, true, null);
    }
    public static void sendGet(final String url, boolean highPriority) {
        sendGet(url, highPriority, null);
    }
    public static void sendGet(final String url, boolean highPriority, final HttpCallback callback) {
        sendGet(url, highPriority, null, callback);
    }
    public static void sendGet(final String url, boolean highPriority,
            final Map<String, String> httpHeader, final HttpCallback callback) {
        // A null or empty url is logged and dropped. No request is made, and the callback is never
        // invoked.
        if (TextUtils.isEmpty(url)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 171));
            return;
        }
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 124) + url);
        HttpRequest httpRequest =
            new GetRequest(url, HttpRequest.HttpMethod.GET, null);
        // Headers are added in the map's iteration order; a null map adds none.
        if (httpHeader != null) {
            for (Map.Entry<String, String> entry : httpHeader.entrySet()) {
                httpRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // The dump is taken after the headers are added.
        String dumpString = Logger2.dumpRequest(httpRequest);
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 148), dumpString);
        // highPriority maps to HttpTask.Priority.High, otherwise to Low. A callback supplied by
        // the caller replaces the logging one entirely, so nothing is logged on response unless
        // that callback logs it.
        HttpExecutor.getInstance().execute(httpRequest, highPriority ? HttpTask.Priority.High : HttpTask.Priority.Low,
                callback == null ? new HttpCallback() {
                    @Override
                    public void onResponse(HttpRequest request, HttpResponse response) {
                        // Only the status code is logged; the response body is not read here.
                        Logger2.log(
                                Base64DecryptUtils.decrypt(new byte[]{}, 39) + url
                                        + HexDecryptUtils.decrypt(new byte[]{}, 41)
                                        + response.getStatusCode());
                    }
                    @Override
                    public void onError(Exception e) {
                        Logger2.log(
                                HexDecryptUtils.decrypt(new byte[]{}, 177) + url
                                        + HexDecryptUtils.decrypt(new byte[]{}, 189)
                                        + e.getMessage());
                    }
                } : callback);
    }
}
