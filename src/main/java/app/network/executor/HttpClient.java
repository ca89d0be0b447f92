/*
 * Sends blocking HTTP POST requests through one shared OkHttp client. The constructor sets
 * 15-second connect, read and write timeouts and turns off any proxy. post sends a byte array with
 * a fixed media type and returns only the status code and message, as an HttpResponse.
 */
package app.network.executor;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;

import app.net.http.HttpResponse;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    public static HttpClient instance;
    public OkHttpClient client;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public HttpClient() {
        try {

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.writeTimeout(15, TimeUnit.SECONDS);
            // NO_PROXY makes every request connect directly and ignore the device's proxy
            // settings.
            builder.proxy(Proxy.NO_PROXY);

            client = builder.build();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Callers read getCode()/getMessage(): the response is handed on as the project's HttpResponse
    public HttpResponse post(String url, byte[] body) {
        try {

            RequestBody requestBody = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 81)), body);

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(requestBody);


            Request request = builder.build();
            // execute() blocks the calling thread until the response arrives or a 15-second
            // timeout ends the call.
            Response response = client.newCall(request).execute();
            HttpResponse result = new HttpResponse();
            result.setCode(response.code());
            result.setMessage(response.message());
            // The response body is never read. Closing the response frees its connection.
            response.close();
            return result;

        } catch (Throwable e) {
            e.printStackTrace();
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                    Base64DecryptUtils.decrypt(new byte[]{}, 6) + e);
        }
        // Null means the request failed with an exception. A non-2xx status still returns a result
        // with that code.
        return null;
    }

}
