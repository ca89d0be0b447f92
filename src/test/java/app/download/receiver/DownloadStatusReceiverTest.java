/*
 * Feeds DownloadStatusReceiver status intents whose extras carry a package name, a status, a
 * progress and an error code. Each test checks both the listener calls and the DownloadManager2
 * singleton's downloads map and installed set. The singleton's collections are cleared before each
 * test. deliver arms a one-count latch that the listener trips, then sleeps briefly because the
 * state map is written after the listeners are told. The last test goes through
 * Context.sendBroadcast to show the receiver is registered for the status action.
 */
package app.download.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import app.ads.landing.sdk.download.data.DownloadInfo;
import app.ads.landing.sdk.download.data.DownloadManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download status broadcast reaches the listeners and the landing page's state map. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStatusReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A plain list, guarded by the synchronized record method rather than by itself.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Replaced before every delivery. record counts down whichever latch is current, so one must
     * be set before any listener call.
     */
    private CountDownLatch latch;
    private DownloadStatusReceiver receiver;

    @Before
    public void setUp() {
        // DownloadManager2 is a singleton, so entries from earlier tests would otherwise still be
        // present.
        DownloadManager2.getInstance().downloads.clear();
        DownloadManager2.getInstance().installed.clear();
        receiver = new DownloadStatusReceiver();
        // Each listener method records its name, the package and any number. For example, a
        // progress call for 42 gives "progress com.example.game 42".
        receiver.listeners.add(new DownloadListener() {
            public void onDownloadStarted(String p) { record("started " + p); }
            public void onDownloadFinished(String p) { record("finished " + p); }
            public void onInstallStart(String p) { record("installStart " + p); }
            public void onInstallFailed(String p, int e) { record("installFailed " + p + " " + e); }
            public void onInstallSuccess(String p) { record("installed " + p); }
            public void onCancelDownload(String p) { record("cancel " + p); }
            public void onDownloadFailed(String p, int e) { record("failed " + p + " " + e); }
            public void onDownloadProgressUpdated(String p, int pr) { record("progress " + p + " " + pr); }
            public void onDownloadPaused(String p) { record("paused " + p); }
        });
    }

    /**
     * Synchronized so recording and counting down happen together even if the listener runs on
     * another thread.
     */
    private synchronized void record(String s) {
        calls.add(s);
        latch.countDown();
    }

    // The action and extra names are the code's own hidden values, used here only as keys.
    private Intent status(int status, int progress, int error) {
        return new Intent(HexDecryptUtils.decrypt(new byte[]{}, 5))
                .putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 48), "com.example.game")
                .putExtra(HexDecryptUtils.decrypt(new byte[]{}, 126), status)
                .putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 145), progress)
                .putExtra(HexDecryptUtils.decrypt(new byte[]{}, 19), error);
    }

    private void deliver(Intent intent) throws InterruptedException {
        latch = new CountDownLatch(1);
        receiver.onReceive(context, intent);
        // Fails when no listener call arrives within 5 s.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        Thread.sleep(100); // the state map is written right after the listeners are told
    }

    @Test
    public void startThenProgressUpdatesListenersAndState() throws Exception {
        deliver(status(1, 0, 0));
        DownloadInfo info = DownloadManager2.getInstance().downloads.get("com.example.game");
        assertEquals(1, info.status);

        // Status 5 with error -2 is expected to store state 3 and progress 42. Below, status 5
        // with error -3 stores state 2, so the error extra picks the stored state.
        deliver(status(5, 42, -2));
        assertEquals(3, info.status);
        assertEquals(42, info.progress);
        assertEquals("started com.example.game", calls.get(0));
        assertEquals("progress com.example.game 42", calls.get(1));
    }

    @Test
    public void pauseAndFailureChangeTheStateMap() throws Exception {
        deliver(status(5, 10, -3));
        assertEquals(2, DownloadManager2.getInstance().downloads.get("com.example.game").status);
        // Status -2 with error 7 removes the package from the map and reports the failure with
        // code 7.
        deliver(status(-2, 10, 7));
        assertNull(DownloadManager2.getInstance().downloads.get("com.example.game"));
        assertEquals("failed com.example.game 7", calls.get(1));
    }

    @Test
    public void installSuccessRecordsThePackageAsInstalled() throws Exception {
        // Status 4 adds the package to the installed set and tells listeners it was installed.
        deliver(status(4, 100, 0));
        assertTrue(DownloadManager2.getInstance().installed.contains("com.example.game"));
        assertEquals("installed com.example.game", calls.get(0));
    }

    @Test
    public void otherActionsAreIgnored() throws Exception {
        latch = new CountDownLatch(1);
        receiver.onReceive(context, new Intent("some.other.ACTION"));
        // No listener call within 300 ms: an intent with any other action is dropped.
        assertFalse(latch.await(300, TimeUnit.MILLISECONDS));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void theStartRegistersTheReceiverForTheStatusBroadcast() throws Exception {
        context.sendBroadcast(status(1, 0, 0));
        // Delivery through sendBroadcast is posted to the main looper, so this loop idles it every
        // 10 ms, up to 500 times, until the entry appears.
        for (int i = 0; i < 500 && DownloadManager2.getInstance().downloads.get("com.example.game") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, DownloadManager2.getInstance().downloads.get("com.example.game").status);
    }
}
