/*
 * Owns one process-wide OkHttpClient, built once with the timeouts from a fresh RequestConfig and
 * with proxies bypassed, and turns OkHttp responses into HttpResponse objects. The synchronous get
 * and post variants build a Request, execute it and copy the code, message and body text (or raw
 * bytes, for postForBytes) into the result. They catch failures, so the caller gets whatever
 * fields were set before the error. getAsync enqueues instead and reports both outcomes through
 * ApiClient.ResponseCallback, while the byte and string post overloads only pick a media type
 * before delegating.
 */
package app.net.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    /**
     * Code written into the response when an async call fails before any HTTP status arrives; -1
     * cannot clash with a real HTTP status.
     */
    public static int errorCode;
    public static HttpClientManager instance;
    /**
     * Guards creation of instance so that concurrent first calls to getInstance build only one
     * manager.
     */
    public static ReentrantLock lock;
    public static String TAG;
    public RequestConfig requestConfig;
    public OkHttpClient client;

    static {
        HttpClientManager.TAG = "HttpClientManager";
        HttpClientManager.instance = null;
        HttpClientManager.errorCode = -1;
        HttpClientManager.lock = new ReentrantLock();
    }

    public HttpClientManager() {
        try {
            this.requestConfig = new RequestConfig();
            // Timeouts come from RequestConfig as plain ints and are read as seconds, so the
            // defaults of 60 become one-minute connect, read and write limits.
            final OkHttpClient.Builder origin = new OkHttpClient.Builder();
            final OkHttpClient.Builder builder = origin;
            final long connectTimeout = this.requestConfig.connectTimeout;
            final TimeUnit seconds = TimeUnit.SECONDS;
            builder.connectTimeout(connectTimeout, seconds);
            builder.readTimeout(this.requestConfig.readTimeout, seconds);
            builder.writeTimeout(this.requestConfig.writeTimeout, seconds);
            // Proxy.NO_PROXY makes OkHttp connect directly, ignoring any system-configured proxy.
            builder.proxy(Proxy.NO_PROXY);
            this.client = builder.build();
        } catch (Exception ex) {
        }
    }

    public static String getTag() {
        return HttpClientManager.TAG;
    }

    public static HttpClientManager getInstance() {
        // Double-checked: the unlocked test skips the lock once the instance exists, and the
        // second test inside the lock stops a thread that waited from building a second manager.
        if (HttpClientManager.instance == null) {
            HttpClientManager.lock.lock();
            if (HttpClientManager.instance == null) {
                HttpClientManager.instance = new HttpClientManager();
            }
            HttpClientManager.lock.unlock();
        }
        return HttpClientManager.instance;
    }

    /**
     * A null map sends the URL unchanged. On failure the stack trace is printed and the partly
     * filled response is returned. For example, if execute returns 404 but reading the body
     * throws, the result has code 404 and the server's message but empty content; if execute
     * itself throws, it keeps the default code 500.
     */
    public HttpResponse get(final String s, final Map<String, String> map) {
        final Request.Builder origin = new Request.Builder();
        Request.Builder requestBuilder2 = origin;
        final Request request = requestBuilder2
                .url(this.buildUrl(s, map))
                .get()
                .build();
        final HttpResponse httpResponse = new HttpResponse();
        try {
            final Response execute = this.client.newCall(request).execute();
            httpResponse.setCode(execute.code());
            httpResponse.setMessage(execute.message());
            httpResponse.setContent(execute.body().string());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return httpResponse;
    }

    /**
     * s2 is attached as the request tag. OkHttp runs both callbacks on its own worker thread, not
     * the main thread, so responseCallback has to switch threads itself before touching UI.
     */
    public void getAsync(final String s, final Map<String, String> map, final ApiClient.ResponseCallback responseCallback, final String s2) {
        try {
            final Request.Builder origin = new Request.Builder();
            Request.Builder requestBuilder2 = origin;
            final Request request = requestBuilder2
                    .url(this.buildUrl(s, map))
                    .tag(s2)
                    .get()
                    .build();
            final HttpResponse _httpResponse = new HttpResponse();
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    Log2.debugTag(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 8) + response.toString());
                    // With a null responseCallback the body is never read; only the response line
                    // is logged.
                    if (responseCallback != null) {
                        _httpResponse.setCode(response.code());
                        _httpResponse.setMessage(response.message());
                        _httpResponse.setContent(response.body().string());
                        responseCallback.onResponse(_httpResponse);
                    }
                }

                @Override
                public void onFailure(final Call call, final IOException ex) {
                    Log2.debugTag(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 203) + ex.toString());
                    if (responseCallback != null) {
                        // A transport failure has no HTTP status, so errorCode (-1) marks it, and
                        // content stays empty.
                        _httpResponse.setCode(HttpClientManager.errorCode);
                        _httpResponse.setMessage(ex.getMessage());
                        responseCallback.onResponse(_httpResponse);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Appends the map entries to the URL as query parameters
    public final String buildUrl(final String s, final Map<String, String> map) {
        // An empty map also returns just s, because the loop never runs; entries are appended in
        // the map's own iteration order.
        if (map == null) {
            return s;
        }
        final StringBuilder sb = new StringBuilder(s);
        Boolean b = Boolean.TRUE;
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            // The first entry gets one leading separator only when the base URL lacks the string
            // returned by this decrypt call. Once b is false, or for every entry when that string
            // is already in the URL, the other separator is used. For a URL without it and a
            // two-entry map, the first entry takes this branch and the second takes the lines
            // below.
            if (b && !s.contains(Base64DecryptUtils.decrypt(new byte[]{}, 171))) {
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 234));
                sb.append(entry.getKey());
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 145));
                sb.append(entry.getValue());
                b = Boolean.FALSE;
                continue;
            }
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 168));
            sb.append(entry.getKey());
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 89));
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    public HttpResponse get(final String s) {
        return this.get(s, null);
    }

    public HttpResponse post(final String s, final RequestBody requestBody) {
        Log2.debugTag(HttpClientManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 137) + s + HexDecryptUtils.decrypt(new byte[]{}, 170) + requestBody.toString());
        final Request.Builder origin = new Request.Builder();
        Request.Builder requestBuilder2 = origin;
        final Request request = requestBuilder2.url(s).post(requestBody).build();
        final HttpResponse httpResponse = new HttpResponse();
        try {
            final Response execute = this.client.newCall(request).execute();
            httpResponse.setCode(execute.code());
            httpResponse.setMessage(execute.message());
            httpResponse.setContent(execute.body().string());
        } catch (Exception _ex) {
            // Unlike get, failures are logged through Log2 with only the exception message; the
            // response keeps whatever was set, which is code 500 if execute threw.
            Log2.debug(HttpClientManager.TAG, _ex.getMessage());
        }
        return httpResponse;
    }

    /**
     * Same flow as post, but it stores body().bytes() through setBytes, so content stays empty and
     * callers read getBytes.
     */
    public HttpResponse postForBytes(final String s, final RequestBody requestBody) {
        Log2.debugTag(HttpClientManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 239) + s + HexDecryptUtils.decrypt(new byte[]{}, 116) + requestBody.toString());
        final Request.Builder requestBuilder2 = new Request.Builder();
        final Request request = requestBuilder2.url(s).post(requestBody).build();
        final HttpResponse httpResponse = new HttpResponse();
        try {
            final Response execute = this.client.newCall(request).execute();
            httpResponse.setCode(execute.code());
            httpResponse.setMessage(execute.message());
            httpResponse.setBytes(execute.body().bytes());
        } catch (Exception _ex) {
            Log2.debug(HttpClientManager.TAG, _ex.getMessage());
        }
        return httpResponse;
    }

    public HttpResponse postBytes(final String s, final byte[] array) {
        return this.postForBytes(s, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 74)), array));
    }

    public HttpResponse post(final String s, final byte[] array) {
        return this.post(s,
                RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{},
                        63)), array));
    }

    public HttpResponse post(final String s, final String s2) {
        return this.post(s, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{},
                24)), s2));
    }

    /**
     * Delegates to post(String, byte[]), so the upload uses that media type and the path that
     * reads the body as text.
     */
    public HttpResponse upload(final String s, final byte[] array) {
        return this.post(s, array);
    }
}
