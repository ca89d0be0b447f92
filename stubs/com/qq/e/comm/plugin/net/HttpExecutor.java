// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.net.HttpExecutor): the SDK's
// HTTP executor. Runs each request with HttpURLConnection on a background thread (high priority
// requests on their own thread) and hands the status code or the error to the callback.
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.request.HttpRequest;
import com.qq.e.comm.plugin.net.request.HttpResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpExecutor {
    private static final HttpExecutor INSTANCE = new HttpExecutor();
    private final ExecutorService high = Executors.newCachedThreadPool();
    private final ExecutorService low = Executors.newSingleThreadExecutor();

    public static HttpExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(final HttpRequest request, HttpTask.Priority priority, final HttpCallback callback) {
        (priority == HttpTask.Priority.High ? high : low).execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod(request.getMethod().name());
                    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (request.getBody() != null) {
                        conn.setDoOutput(true);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(request.getBody());
                        }
                    }
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    if (in != null) {
                        in.close();
                    }
                    if (callback != null) {
                        callback.onResponse(request, new HttpResponse(code));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
