/*
 * Runs ApiClient, HttpClientManager and HttpClient against a local server. The /echo path answers
 * with method, query and body joined by colons, and /missing answers 404. The tests cover plain
 * GET and POST, query building by buildUrl, connection reuse after a POST, and the codes returned
 * for a 404 and for an unreachable host.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;

import app.network.executor.HttpClient;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HTTP job: ApiClient/HttpClientManager against a server on 127.0.0.1 that the test starts. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            // For example, GET "/echo?a=1" with no body gives "GET:a=1:". A POST to "/echo" with
            // body "hello" gives "POST:null:hello", since getQuery returns null when there is no
            // query.
            String reply = exchange.getRequestMethod() + ":" + exchange.getRequestURI().getQuery() + ":" + body.toString("UTF-8");
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // Every request in the tests builds on this base address, which carries the port chosen at
        // start.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheServer() {
        HttpResponse get = new ApiClient().get(base + "/echo?a=1", "");
        assertEquals(200, get.getStatusCode());
        assertEquals("GET:a=1:", get.getBody());

        HttpResponse post = new ApiClient().postText(base + "/echo", "hello");
        assertEquals(200, post.getCode());
        assertEquals("POST:null:hello", post.getContent());
    }

    @Test
    public void getParametersOnAnAddressWithoutAQueryAreEachAddedOnce() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");

        // Both parameters go on an address that has no query yet, in LinkedHashMap insertion
        // order: a first, then b.
        String url = HttpClientManager.getInstance().buildUrl(base + "/echo", params);

        // the first parameter opens the query, the next ones follow it
        assertEquals(base + "/echo"
                + HexDecryptUtils.decrypt(new byte[]{}, 234) + "a" + Base64DecryptUtils.decrypt(new byte[]{}, 145) + "1"
                + Base64DecryptUtils.decrypt(new byte[]{}, 168) + "b" + Base64DecryptUtils.decrypt(new byte[]{}, 89) + "2", url);
    }

    @Test
    public void aFinishedPostHandsItsConnectionBackForTheNextCall() throws Exception {
        // The same client makes both calls, so both go through one connection pool.
        HttpClient client = new HttpClient();
        assertEquals(200, client.post(base + "/echo", "one".getBytes(StandardCharsets.UTF_8)).getCode());
        assertEquals(200, client.post(base + "/echo", "two".getBytes(StandardCharsets.UTF_8)).getCode());

        // One pooled connection, and it is idle: the first response was fully read and released,
        // so the second POST reused it.
        assertEquals(1, client.client.connectionPool().connectionCount());
        assertEquals(1, client.client.connectionPool().idleConnectionCount());
    }

    @Test
    public void serverErrorsAndUnreachableHosts() throws Exception {
        HttpResponse notFound = HttpClientManager.getInstance().get(base + "/missing");
        // A 404 comes back as a response with that code rather than as an error.
        assertEquals(404, notFound.getCode());

        server.stop(0);
        // nothing listens any more: the response keeps its default failure code and no body
        HttpResponse down = new ApiClient().get(base + "/echo");
        // With the server stopped the connect fails, and the response keeps 500 and an empty body.
        assertEquals(500, down.getCode());
        assertEquals("", down.getContent());
    }
}
