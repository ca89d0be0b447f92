/*
 * Robolectric tests of the ad request path: a single AdRequestTask against a port with nothing
 * listening, and an AdRequestQueue fed with twelve requests whose callbacks record the error
 * codes. Each JsonLogEntry carries a tag and a fixed detail of "0".
 */
package ad.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.support.device.AppGlobals;
import app.error.ErrorInfo;
import app.net.http.urlconnection.Result;
import app.net.payload.ContentResponse;
import app.net.payload.JsonLogEntry;

@RunWith(RobolectricTestRunner.class)
public class AdRequestPipelineTest {
    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
    }

    private static JsonLogEntry entry(String tag) {
        JsonLogEntry entry = new JsonLogEntry();
        entry.tag = tag;
        entry.detail = "0";
        return entry;
    }

    @Test
    public void aRequestThatGetsNoAnswerIsANullResponseFailure() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free local port. Closing the socket at the end of
        // the try leaves that port with no listener, so the request gets no answer.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        // init returns the Result directly; with no answer, it must be a failure carrying
        // NULL_RESPONSE.
        Result<ContentResponse> result = new AdRequestTask("http://127.0.0.1:" + port + "/ads")
                .init(RuntimeEnvironment.getApplication(), entry("banner_slot"));

        assertFalse(result.isSuccess());
        assertEquals(Error.NULL_RESPONSE, result.getError());
    }

    @Test
    public void queueReportsEachFailedRequestAndDrainsBeyondTenAtOnce() throws Exception {
        final AdRequestQueue queue = new AdRequestQueue();
        // Twelve requests, more than the ten the test name gives as the limit at once; the latch
        // takes one callback from each request, success or error.
        final CountDownLatch done = new CountDownLatch(12);
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 12; i++) {
            JsonLogEntry e = entry("slot" + i);
            e.origin = new AdLoadCallback() {
                @Override
                public void onAdsLoaded(List<BaseAdInfo> items) {
                    done.countDown();
                }

                @Override
                public void onError(ErrorInfo error) {
                    codes.add(error.getErrorCode());
                    done.countDown();
                }
            };
            queue.enqueue(e);
        }
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(12, codes.size());
        // The short pause lets the queue finish its bookkeeping after the last callback before
        // both queues are checked empty.
        Thread.sleep(200);
        assertTrue(queue.runningQueue.isEmpty());
        assertTrue(queue.pendingQueue.isEmpty());
    }
}
