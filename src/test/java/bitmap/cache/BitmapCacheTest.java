/*
 * Tests BitmapCache.getDefault() against a local HttpServer. One test serves a generated 8x8 PNG
 * and counts the requests, to show that the second load comes from disk and not the network. The
 * other test points at a port with no listener and expects the error callback. loadAndWait turns
 * the callback API into a list of outcomes that the tests can compare.
 */
package bitmap.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Image loader job: BitmapCache downloads an image once, keeps it on disk and answers later loads from there. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    /**
     * Records each callback as "ok", "null" or "error", then idles the main looper for up to about
     * five seconds (500 × 10 ms) until the first entry appears. An empty list means no callback
     * came within that time.
     */
    private static List<String> loadAndWait(String url) throws Exception {
        final List<String> results = new ArrayList<>();
        BitmapCache.getDefault().load(RuntimeEnvironment.getApplication(), url, new BitmapCache.LoadCallback() {
            public void onSuccess(String u, Bitmap bitmap) { results.add(bitmap != null ? "ok" : "null"); }
            public void onError(String u, String error) { results.add("error"); }
        });
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void downloadsOnceThenLoadsFromDisk() throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        // hits counts the requests that reach the server. The final assertion that it equals 1 is
        // what proves the second load never went back to the network.
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the OS pick a free port, which getAddress() returns when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            assertEquals(List.of("ok"), loadAndWait(url));
            // The first load must leave a disk copy, or the second load would have nothing to read
            // from.
            assertTrue(BitmapCache.getDefault().isCached(url));
            assertEquals(List.of("ok"), loadAndWait(url));
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerReportsAnError() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once gives a port with no listener, so the
        // connection is refused and the loader must report an error.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/gone.png";
        assertEquals(List.of("error"), loadAndWait(url));
        assertNotNull(BitmapCache.getDefault());
    }
}
