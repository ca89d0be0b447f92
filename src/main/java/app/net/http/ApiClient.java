/*
 * Gives callers a thin layer over the shared HttpClientManager singleton, where every request
 * method here ends in either its synchronous post or its get, and results come back as
 * HttpResponse objects rather than exceptions. The POST helpers wrap text in a RequestBody with a
 * media type and log the target before sending. postTextAsync moves the same blocking call onto
 * TaskExecutor and hands the result to the main thread.
 */
package app.net.http;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.MainThreadRunner;
import app.task.TaskExecutor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

public class ApiClient {
    /**
     * Calling initClient here builds the shared singleton and its OkHttpClient before any request
     * is made.
     */
    public ApiClient() {
        new RequestConfig();
        initClient();
    }
    /**
     * Blocks until the server answers, because HttpClientManager.post uses OkHttp's synchronous
     * execute, so it must not be called from the main thread; postTextAsync runs it off the main
     * thread.
     */
    public final HttpResponse postBody(final String s, final RequestBody requestBody) {
        final StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        sb.append(s);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 142));
        sb.append(requestBody.toString());
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 195), sb.toString());
        return HttpClientManager.getInstance().post(s, requestBody);
    }

    public HttpResponse postText(final String s, final String s2) {
        // postText and postRaw differ only in the media type given to RequestBody.create.
        return this.postBody(s, RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 110)), s2));
    }

    public HttpResponse postRaw(final String s, final String s2) {
        return this.postBody(s, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 44)), s2));
    }

    public HttpResponse get(final String s) {
        return this.getWithParams(s, null);
    }

    // Callers pass a second (empty) argument or use the name request(): same GET
    public HttpResponse get(final String s, final String s2) {
        return this.get(s);
    }

    public HttpResponse request(final String s) {
        return this.get(s);
    }

    public HttpResponse request(final String s, final String s2) {
        return this.get(s);
    }

    public final void initClient() {
        HttpClientManager.getInstance();
    }

    /**
     * Any exception thrown while getting or using the singleton becomes a fresh HttpResponse, so
     * callers see code 500 with an empty message and content instead of a throw.
     */
    public HttpResponse getWithParams(final String s, final Map<String, String> map) {
        try {
            return HttpClientManager.getInstance().get(s, map);
        } catch (Exception ex) {
            final HttpResponse httpResponse = new HttpResponse();
            return httpResponse;
        }
    }


    public interface ResponseCallback {
        void onResponse(HttpResponse httpResponse);
    }

    /**
     * The request is sent even when responseCallback is null; the null check only skips delivery.
     */
    public void postTextAsync(final String s, final String s2, final ResponseCallback responseCallback) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The request runs on the background executor, the callback on the main thread
                final HttpResponse response = ApiClient.this.postText(s, s2);
                MainThreadRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (responseCallback != null) {
                            responseCallback.onResponse(response);
                        }
                    }
                });
            }
        });
    }
}
