/*
 * Holds connection settings for the client: connect, read and write timeouts that default to 60,
 * which HttpClientManager reads as seconds when building its OkHttpClient, plus a header map that
 * starts empty.
 */
package app.net.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {
    public int connectTimeout;
    public Map<String, String> headers;
    public int readTimeout;
    public int writeTimeout;
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 217));
        sb.append(this.connectTimeout);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 22));
        sb.append(this.headers);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 146));
        sb.append(this.readTimeout);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 205));
        sb.append(this.writeTimeout);
        sb.append("}");
        return sb.toString();
    }

    public RequestConfig() {
        // A LinkedHashMap keeps headers in insertion order, so toString prints them in the order
        // they were added.
        this.headers = new LinkedHashMap<String, String>();
        this.connectTimeout = 60;
        this.readTimeout = 60;
        this.writeTimeout = 60;
    }
}
