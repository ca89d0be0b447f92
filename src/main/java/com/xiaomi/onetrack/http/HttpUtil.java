/*
 * Sends HTTP requests with HttpURLConnection and returns response bodies as strings, or null when
 * a request fails. postBytes writes a raw byte body with fixed headers, while the post and get
 * overloads go through doRequest, which turns a parameter map into an encoded query with
 * buildQuery and, when signing is asked for, signParams. probeUrl checks whether an address
 * answers without a server error, following redirects by hand. All methods are static and share
 * the log tag and the two timeout constants.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.config2.HashUtils;
import com.xiaomi.onetrack.config2.RemoteConfig;
import app.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    /**
     * Caps the redirects probeUrl follows by hand; the first request is not counted, so one probe
     * can make up to four requests.
     */
    private static final int MAX_REDIRECTS = 3;

    private static String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 223);

    private HttpUtil() {
    }

    public static final String BASE64_TEXT_16 = Base64DecryptUtils.decrypt(new byte[]{}, 16);
    public static final String BASE64_TEXT_216 = Base64DecryptUtils.decrypt(new byte[]{}, 216);
    public static final String BASE64_TEXT_90 = Base64DecryptUtils.decrypt(new byte[]{}, 90);
    public static final String HEX_TEXT_174 = HexDecryptUtils.decrypt(new byte[]{}, 174);
    public static final String HEX_TEXT_142 = HexDecryptUtils.decrypt(new byte[]{}, 142);
    private static final String BASE64_TEXT_4 = Base64DecryptUtils.decrypt(new byte[]{}, 4);
    private static final String HEX_TEXT_99 = HexDecryptUtils.decrypt(new byte[]{}, 99);
    private static final String BASE64_TEXT_54 = Base64DecryptUtils.decrypt(new byte[]{}, 54);
    private static final String HEX_TEXT_125 = HexDecryptUtils.decrypt(new byte[]{}, 125);
    private static final String HEX_TEXT_184 = HexDecryptUtils.decrypt(new byte[]{}, 184);
    private static final String BASE64_TEXT_109 = Base64DecryptUtils.decrypt(new byte[]{}, 109);

    /**
     * Connect and read timeouts in milliseconds (10 s and 15 s), set on every connection this
     * class opens.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 15 * 1000;

    /**
     * Writes content as the whole request body and returns the response decoded to a string. Any
     * IOException, including the one getInputStream raises for a 4xx or 5xx status, is logged and
     * becomes a null return, and the streams and connection are closed in finally. content must be
     * non-null, because its length is logged before the try.
     */
    public static String postBytes(String url, byte[] content) throws IOException {
        Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 157) + url + Base64DecryptUtils.decrypt(new byte[]{}, 129) + content.length);

        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            URL myurl = new URL(url);
            conn = (HttpURLConnection) myurl.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            conn.setDoOutput(true);
            conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 126));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 195));
            // The second element of the remote credentials array is sent as a header and logged;
            // the other headers carry the current epoch milliseconds, the network type and the app
            // version, all read fresh on each call.
            String tenantId = RemoteConfig.getInstance().getCredentials()[1];
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 144), tenantId);
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 235), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 150), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 115), AppContext.getAppVersion());
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 215));
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 32) + tenantId);

            // Opening the output stream connects, so every setRequestProperty call has to come
            // before this line.
            os = conn.getOutputStream();
            os.write(content, 0, content.length);
            os.flush();

            // getResponseCode waits for the server reply, and the body is then read fully into
            // memory before it is decoded.
            int statusCode = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] res = IoUtils.readBytes(is);
            Logger2.debug(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 85), url, statusCode));
            return new String(res, HexDecryptUtils.decrypt(new byte[]{}, 201));
        } catch (IOException e) {
            Logger2.error(LOG_TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 17), url, e.getMessage()));
        } finally {
            IoUtils.close(is);
            IoUtils.close(os);
            IoUtils.close(conn);
        }

        return null;
    }

    /**
     * Passes signed as true, so a signature pair is added whenever params is non-null.
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        return post(url, params, true);
    }

    public static String post(String url, Map<String, String> params, boolean signed) throws IOException {
        return doRequest(HexDecryptUtils.decrypt(new byte[]{}, 171), url, params, signed);
    }

    /**
     * 探测地址,最多跟随3次重定向
     *
     * @return 5xx或请求异常时返回false,否则返回true
     */
    public static boolean probeUrl(String urlStr) {
        // A null or empty address counts as reachable, and no connection is made.
        if (TextUtils.isEmpty(urlStr)) {
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 161));
            return true;
        }

        HttpURLConnection conn = null;
        try {
            int redirects = 0;
            int code = 0;
            // Each pass after a 3xx reply takes the next address from a header of the previous
            // connection and increments redirects. Trace: request 1 returns 302, then passes 2, 3
            // and 4 set redirects to 1, 2 and 3, and pass 4 sends request 4; if that reply is also
            // 3xx, the loop test fails and the method falls through to return true.
            while (redirects < MAX_REDIRECTS) {
                if (code / 100 == 3) {
                    redirects++;
                    urlStr = conn.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 39));
                    Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 250) + urlStr);
                }
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                // Automatic redirects are off, so the status of each hop is seen here and counted
                // against MAX_REDIRECTS.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 226));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);

                code = conn.getResponseCode();
                Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 8) + urlStr + HexDecryptUtils.decrypt(new byte[]{}, 25) + code);
                // Only a 5xx status counts as failure; 1xx, 2xx, 4xx and any other code that is
                // not 3xx return true.
                if (code / 100 == 5) {
                    return false;
                } else if (code / 100 == 3) {
                    continue;
                } else {
                    return true;
                }
            }
            // Running out of redirects is still reported as reachable.
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 177));
            return true;
        } catch (ProtocolException e) {
            // A ProtocolException whose message contains the same text logged when redirects run
            // out counts as success; any other protocol error, and any other exception such as a
            // malformed URL, returns false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(Base64DecryptUtils.decrypt(new byte[]{}, 177))) {
                Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 231));
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 113) + e.getMessage());
            return false;
        } finally {
            try {
                IoUtils.close(conn);
            } catch (Exception ignored) {
                // 关闭连接失败时忽略
            }
        }
    }

    /**
     * Passes no parameters and no signing, so the URL is requested unchanged.
     */
    public static String get(String url) throws IOException {
        return get(url, null, false);
    }

    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean signed) throws IOException {
        return doRequest(Base64DecryptUtils.decrypt(new byte[]{}, 229), url, params, signed);
    }

    /**
     * Builds the query from params, then appends it to the URL or writes it as the body, depending
     * on which method text matches. With null params nothing is appended or written. Any exception
     * is logged with its stack trace and yields null, so no checked exception reaches callers from
     * here.
     */
    private static String doRequest(String method, String url, Map<String, String> params, boolean signed) {
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            String finalUrl = url;
            String query = null;
            if (params != null) {
                query = buildQuery(params, signed);
            }
            // The query joins the URL only for this method and only when params were given; an
            // empty map still gives a non-null query, which may be empty or hold only the
            // signature.
            if (HexDecryptUtils.decrypt(new byte[]{}, 87).equals(method) && query != null) {
                finalUrl = url + HexDecryptUtils.decrypt(new byte[]{}, 31) + query;
            }

            URL myurl = new URL(finalUrl);
            conn = (HttpURLConnection) myurl.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            if (Base64DecryptUtils.decrypt(new byte[]{}, 185).equals(method)) {
                conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 12));
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 195).equals(method)) {
                // Without a query this branch sets neither a method nor a body, so the connection
                // keeps its default method.
                if (query != null) {
                    conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 215));
                    conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 145),
                            HexDecryptUtils.decrypt(new byte[]{}, 208));
                    conn.setDoOutput(true);
                    // The query is encoded to bytes and written whole; setDoOutput must be set
                    // before getOutputStream is called.
                    byte[] bytes = query.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 50));
                    os = conn.getOutputStream();
                    os.write(bytes, 0, bytes.length);
                    os.flush();
                }
            }

            int statusCode = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] res = IoUtils.readBytes(is);
            Logger2.debug(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 104), url, statusCode));
            return new String(res, Base64DecryptUtils.decrypt(new byte[]{}, 91));
        } catch (Exception e) {
            Logger2.error(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 173), e);
        } finally {
            IoUtils.close(is);
            IoUtils.close(os);
            IoUtils.close(conn);
        }

        return null;
    }

    /**
     * Joins URL-encoded key and value pairs in the map's iteration order, skipping empty keys and
     * putting a separator only between pairs, so a skipped first key leaves no leading separator.
     * A null value is replaced by fixed text before encoding. When signed, a signature pair
     * computed by signParams over the whole map is added last. If an encoding is unsupported, the
     * error is logged and whatever was built so far is returned.
     */
    private static String buildQuery(Map<String, String> params, boolean signed) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Iterator<Map.Entry<String, String>> i = params.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry<String, String> entry = i.next();
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 17));
                }
                builder.append(URLEncoder.encode(entry.getKey(), HexDecryptUtils.decrypt(new byte[]{}, 37)));
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 248));
                builder.append(URLEncoder.encode(entry.getValue() == null ? HexDecryptUtils.decrypt(new byte[]{}, 231) : entry.getValue(),
                        HexDecryptUtils.decrypt(new byte[]{}, 179)));
            }

            if (signed) {
                String sign = signParams(params);
                if (builder.length() > 0) {
                    builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 219));
                }
                builder.append(URLEncoder.encode(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 167)));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 212));
                builder.append(URLEncoder.encode(sign,
                        Base64DecryptUtils.decrypt(new byte[]{}, 203)));
            }
        } catch (UnsupportedEncodingException ignored) {
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 48));
        }
        return builder.toString();
    }

    /**
     * Concatenates each non-empty key and its value in ascending String order, appends a fixed
     * suffix and returns the hex hash from HashUtils. Sorting makes the result independent of map
     * order: for {b=2, a=1} the hashed text is a1b2 followed by the suffix. A null value is
     * appended as the text null, and a null map hashes the suffix alone.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                stringBuilder.append(key);
                stringBuilder.append(params.get(key));
            }
        }
        stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 136));
        return HashUtils.hashStringHex(stringBuilder.toString());
    }
}
