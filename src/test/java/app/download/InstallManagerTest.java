package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One download/install task per ad: the APK is fetched, the callback hears each step, and the
 *  external installer's status broadcast for that package reaches the same callback. */
@RunWith(RobolectricTestRunner.class)
public class InstallManagerTest {
    /**
     * Created fresh for each test on a free port, which ad() reads back when building the download
     * address.
     */
    private HttpServer server;
    /**
     * Synchronized because callbacks may be recorded off the test thread. Entries are short tags,
     * and several assertions depend on their order.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * All zero bytes; only the length matters, and the downloaded file must match it.
     */
    private final byte[] apk = new byte[20000];

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs do not clash; backlog 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            // The Content-Length equals the body size, so the client knows the total and its
            // progress can reach 100.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.createContext("/missing.apk", exchange -> {
            // A length of -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once, so the port is released before the next test's setUp.
        server.stop(0);
    }

    private BaseAdInfo ad(String path, String pkg) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return new Gson().fromJson("{\"actionUrl\":\"" + url + "\",\"packageName\":\"" + pkg + "\"}", BaseAdInfo.class);
    }

    /**
     * Only progress 100 is recorded. The number of intermediate progress steps may vary, and the
     * exact-list check in the third test must not depend on it.
     */
    private InstallCallback recorder() {
        return new InstallCallback() {
            public void onDownloadStart(DownloadTask task) { calls.add("start"); }
            public void onDownloadProgress(DownloadTask task, int progress) { if (progress == 100) calls.add("100%"); }
            public void onDownloadFinish(DownloadTask task) { calls.add("finish"); }
            public void onDownloadError(DownloadTask task, int reason) { calls.add("error"); }
            public void onInstallStart() { calls.add("installStart"); }
            public void onInstallProgress(int progress) { calls.add("installProgress " + progress); }
            public void onInstallSuccess() { calls.add("installed"); }
            public void onInstallError(DownloadTask task, String error) { calls.add("installError"); }
            public void onInstallCancel() { calls.add("cancel"); }
        };
    }

    /**
     * Polls up to 200 rounds of 20 ms, about 4 s. Each round idles the main looper so callbacks
     * posted to it run. On timeout it returns quietly and the following assertion reports the
     * failure.
     */
    private void waitFor(String call) throws InterruptedException {
        for (int i = 0; i < 200 && !calls.contains(call); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void apkIsDownloadedOnceAndInstallerBroadcastReachesTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseAdInfo ad = ad("/game.apk", "com.example.game");
        DownloadTask task = InstallManager.getInstance().getInstaller(app, ad, recorder());
        // Waiting for installStart also covers the download, since the install step is reached
        // only after the file arrives.
        waitFor("installStart");
        // The start callback must precede every other recorded call.
        assertEquals("start", calls.get(0));
        assertTrue(calls.contains("100%"));
        assertTrue(calls.contains("finish"));
        // The file the task wrote must hold exactly the 20000 bytes the server sent.
        assertEquals(apk.length, new File(task.filePath).length());
        // A repeat request for the same ad, even with a null callback, returns the existing task
        // instead of starting a second download.
        assertSame(task, InstallManager.getInstance().getInstaller(app, ad, null));

        // The broadcast's action and extra names are the code's own hidden values, used only as keys.
        Intent cancel = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 150))
                .putExtra(HexDecryptUtils.decrypt(new byte[]{}, 14), "com.example.game")
                .putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 126), -8);
        // Status -8 for this test's package is expected to arrive at the callback as
        // onInstallCancel.
        app.sendBroadcast(cancel);
        waitFor("cancel");
        assertTrue(calls.contains("cancel"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void serverErrorReachesTheCallbackAsDownloadError() throws Exception {
        // The 404 path makes the download fail before any install step.
        InstallManager.getInstance().getInstaller(RuntimeEnvironment.getApplication(), ad("/missing.apk", "com.example.other"), recorder());
        waitFor("error");
        assertEquals("start", calls.get(0));
        assertTrue(calls.contains("error"));
        // A failed download must not go on to the installer.
        assertTrue(!calls.contains("installStart"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aSecondCallerForTheSameAdHearsTheDownloadAndTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseAdInfo ad = ad("/game.apk", "com.example.second");
        // A proxy whose handler returns null for every method. It ignores all callbacks, which
        // works because every InstallCallback method shown returns void.
        InstallCallback first = (InstallCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InstallCallback.class}, (proxy, method, args) -> null);
        DownloadTask task = InstallManager.getInstance().getInstaller(app, ad, first);
        // Waits up to about 4 s for the download to end, without idling the looper, so the second
        // caller joins after the download is done.
        for (int i = 0; i < 200 && task.downloading; i++) {
            Thread.sleep(20);
        }

        // The second caller gets the same task. The exact list asserted below expects it still to
        // hear start, 100% and finish, then installStart and cancel from the installer.
        assertSame(task, InstallManager.getInstance().getInstaller(app, ad, recorder()));
        waitFor("installStart");
        app.sendBroadcast(new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 150))
                .putExtra(HexDecryptUtils.decrypt(new byte[]{}, 14), "com.example.second")
                .putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 126), -8));
        waitFor("cancel");
        // List.equals compares the elements in order, so any extra or reordered callback fails the
        // test.
        assertEquals(List.of("start", "100%", "finish", "installStart", "cancel"), calls);
    }

    @Test
    public void anInstallSuccessBroadcastEndsWithInstalled() throws Exception {
        // The receiver is built for one package and called directly, so no registration or
        // broadcast delivery is involved.
        InstallReceiver receiver = new InstallReceiver("com.example.game");
        receiver.setCallback(recorder());
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 150))
                .putExtra(HexDecryptUtils.decrypt(new byte[]{}, 14), "com.example.game")
                .putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 126), 4));
        waitFor("installed");
        // The extra 200 ms gives any later callback time to land. Checking the last entry
        // therefore proves nothing follows "installed".
        Thread.sleep(200);
        assertEquals("installed", calls.get(calls.size() - 1));
    }
}
