/*
 * Sends HTTP requests through HttpURLConnection and wraps each outcome in an HttpResult for the
 * ResponseFactory contract. A static block runs once at class load and installs a process-wide
 * default SSL socket factory; that factory wraps sockets from a freshly initialised SSLContext and
 * enables every protocol each SSLSocket supports. create hands the request to doRequest with
 * DEFAULT_TIMEOUT. doRequest opens the connection through openConnection2, which copies headers,
 * sets the method and timeouts, and for POST writes a form body via writeBody before connecting. A
 * 301 or 302 answer is followed once to the new address, and only a 200 response yields a body
 * stream.
 */
package app.net.http.urlconnection;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ads.support.device.Logger2;
import ads.support.device.TimeUtils;
import app.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

@SuppressWarnings("all")
/**
 * url connection网络请求库
 */
public class UrlConnectionHttpClient implements ResponseFactory {
    /**
     * Used for both the connect and read timeouts, and each connection of a redirect gets the full
     * value again, so a redirected request can wait up to twice this per phase.
     */
    public static final int DEFAULT_TIMEOUT = 3 * TimeUtils.SECOND;

    static {
        // setDefaultSSLSocketFactory affects every HttpsURLConnection created afterwards in the
        // process, not only those made by this client.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate = null;

                {
                    // The protocol name comes from a decrypted string; if it is unknown,
                    // getInstance throws NoSuchAlgorithmException, which propagates out of this
                    // initializer to the catch below, and the default factory is left unchanged.
                    SSLContext ctx = SSLContext.getInstance(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 230));
                    // Null key managers, trust managers and random source make the context fall
                    // back to the platform defaults.
                    ctx.init(null, null, null);
                    delegate = ctx.getSocketFactory();
                }

                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(Socket socket, String string, int i, boolean bln) throws IOException {
                    // Every createSocket overload delegates creation unchanged and only
                    // post-processes the result, so any socket leaving this factory passes through
                    // enableTlsProtocols.
                    final Socket ins = delegate.createSocket(socket, string, i, bln);
                    return enableTlsProtocols(ins);
                }

                @Override
                public Socket createSocket(String string, int i) throws IOException, UnknownHostException {
                    final Socket ins = delegate.createSocket(string, i);
                    return enableTlsProtocols(ins);
                }

                @Override
                public Socket createSocket(String string, int i, InetAddress inaddr, int i1) throws IOException, UnknownHostException {
                    final Socket ins = delegate.createSocket(string, i, inaddr, i1);
                    return enableTlsProtocols(ins);
                }

                @Override
                public Socket createSocket(InetAddress inaddr, int i) throws IOException {
                    final Socket ins = delegate.createSocket(inaddr, i);
                    return enableTlsProtocols(ins);
                }

                @Override
                public Socket createSocket(InetAddress inaddr, int i, InetAddress inaddr1, int i1) throws IOException {
                    final Socket ins = delegate.createSocket(inaddr, i, inaddr1, i1);
                    return enableTlsProtocols(ins);
                }

                // Null and non-SSL sockets are returned untouched.
                public final Socket enableTlsProtocols(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        // an empty list would make every handshake fail: turn on the protocols the socket supports
                        ((SSLSocket) socket).setEnabledProtocols(((SSLSocket) socket).getSupportedProtocols());
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            // On failure the error is only printed, and HTTPS keeps using the platform default
            // factory.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpResult create(HttpRequest request) {
        return doRequest(request, DEFAULT_TIMEOUT);
    }

    @SuppressWarnings("resource")
    public final HttpURLConnection openConnection2(String reqUrl, final HttpRequest request, int timeOut) throws Exception {
        HttpURLConnection connection;
        URL url = new URL(reqUrl);
        connection = (HttpURLConnection) url.openConnection();
        List<StringPair> headers = request.getHeaders();
        if (headers != null) {
            for (StringPair pair : headers) {
                connection.setRequestProperty(pair.getFirst(), pair.getSecond());
            }
        }
        final HttpRequest.Method method = request.getMethod();
        connection.setRequestMethod(method == HttpRequest.Method.GET ? com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 5) : com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 138));
        // Timeouts are set before writeBody because getOutputStream opens the connection, after
        // which a connect timeout would no longer apply.
        connection.setConnectTimeout(timeOut);
        connection.setReadTimeout(timeOut);
        if (request.getMethod() == HttpRequest.Method.POST) {
            writeBody(connection, request);
        }
        // For POST the connection is already open from writeBody, and connect then does nothing.
        connection.connect();
        return connection;
    }

    /**
     * Returns null after logging whenever any step throws, for example when a redirect carries no
     * target header and new URL receives null. A non-200 code, including any other 3xx or a second
     * redirect, yields an HttpResult with length 0 and no stream. On 200 the caller owns the
     * returned stream and through it the open connection.
     */
    public HttpResult doRequest(final HttpRequest request, int timeOut) {
        try {
            HttpURLConnection conn = openConnection2(request.getFullUrl(), request, timeOut);
            int resCode = conn.getResponseCode();
            String message = conn.getResponseMessage();
            // 如果网址被重定向
            if (resCode == HttpURLConnection.HTTP_MOVED_PERM || resCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // 取得新的网址
                String newUrl = conn.getHeaderField(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 19));
                // The first connection is released before reopening so that only the redirect's
                // connection stays open.
                conn.disconnect();
                Logger2.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 182), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 90) + resCode + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 205) + message + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 60) + newUrl + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 234));
                // Only one hop is followed: for 302 then 301, the second code is returned as a
                // non-200 result.
                conn = openConnection2(newUrl, request, timeOut);
                resCode = conn.getResponseCode();
                message = conn.getResponseMessage();
            }
            // The log tag and text are chosen by whether the server sent a status message.
            Logger2.log(TextUtils.isEmpty(message) ? com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 240) : com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 239), TextUtils.isEmpty(message) ? (com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 25) + resCode) : (com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 255) + resCode + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 146) + message));

            if (resCode != 200) {
                return new HttpResult(resCode, message, 0L, null);
            }
            InputStream input = conn.getInputStream();
            if (!TextUtils.isEmpty(conn.getContentEncoding())) {
                // Lowercasing makes the match case-insensitive, and indexOf accepts the token
                // anywhere in the header value, such as within a list of encodings.
                String encoding = conn.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(encoding) && encoding.indexOf(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 155)) >= 0) {
                    // The GZIPInputStream constructor reads the gzip header at once, so a
                    // malformed body throws here and ends in the catch with a null result.
                    input = new GZIPInputStream(conn.getInputStream());
                }
            }
            // getContentLength returns -1 when the header is absent, and for a compressed body it
            // counts encoded bytes, not what the stream yields.
            return new HttpResult(resCode, message, conn.getContentLength(), input);
        } catch (Exception e) {
            Logger2.logError(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 8), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 27), e);
        }
        return null;
    }

    /**
     * Builds the body from the query params: pairs that are null, or whose name or value is empty,
     * are skipped whole. For [(a,1),(b,""),(c,2)] the text is a, separator, 1, joiner, c,
     * separator, 2, joiner, before the last joiner is trimmed. Names and values are URL-encoded,
     * and any exception is dropped without a log.
     */
    public final void writeBody(final HttpURLConnection conn, final HttpRequest request) {
        OutputStreamWriter osw = null;
        try {
            conn.setDoOutput(true);
            List<StringPair> list = request.getQueryParams();
            if (list != null && list.size() > 0) {
                StringBuilder sBuffer = new StringBuilder();
                StringPair pair = null;
                for (int i = 0; i < list.size(); ++i) {
                    pair = list.get(i);
                    if (pair != null && !TextUtils.isEmpty(pair.getFirst())) {
                        if (!TextUtils.isEmpty(pair.getSecond())) {
                            sBuffer.append(URLEncoder.encode(pair.getFirst(), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 37))).append(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 13)).append(URLEncoder.encode(pair.getSecond(), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 210))).append(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 114));
                        }
                    }
                }
                // drop the trailing separator
                if (sBuffer.length() > 0) {
                    sBuffer = sBuffer.deleteCharAt(sBuffer.length() - 1);
                }
                // Reached even when every pair was skipped, so an empty body is written. A null or
                // empty list skips this block yet still leaves doOutput set.
                osw = new OutputStreamWriter(conn.getOutputStream());
                osw.write(sBuffer.toString());
                osw.flush();
            }
        } catch (Exception e) {
        } finally {
            // Runs whether or not writing succeeded, closing the writer and with it the
            // connection's output stream before the response is read.
            IoUtils.closeQuietly(osw);
        }
    }
}
