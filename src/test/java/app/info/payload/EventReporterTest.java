/*
 * Tests the event pipeline that EventReporter.init starts. init keeps the context and starts
 * ReportScheduler's timer. reportEvent adds common params to the caller's map, except for events
 * on RemoteConfig's count list. Events on the third list are sent at once and land in EventCache
 * when the send fails. Other tests check the capped time param from ConfigManager and that
 * requestConfig posts a gzip body to a local server. Shared singletons (ReportScheduler,
 * RemoteConfig lists, EventCache, StatsReporter.firstLaunchTime) are reset in tearDown or finally
 * blocks.
 */
package app.info.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.support.device.AppGlobals;
import app.ads.util.MmkvStore;
import app.ads.util.ServerTimeManager;
import app.database.EventCache;
import app.sdk.bridge.StatsReporter;
import app.network.executor.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The own event pipeline: init starts it, an event gets the common params and goes on to the
 *  queue unless a count list takes it (or, sent at once, when its send fails); the config request
 *  reaches the collector whose URL it is given. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The context and the store are set up before init, because the reporter is started last.
        AppGlobals.setContext(app);
        MmkvStore.init(app);
        EventReporter.getInstance().init(app);
    }

    @After
    public void tearDown() {
        // Stops the timer and drops the scheduler singleton, so the next test's init builds a new
        // one.
        ReportScheduler.getInstance().stop();
        ReportScheduler.instance = null;
        RemoteConfig.getInstance().typeOneList.clear();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void initStartsThePipelineAndAnEventGetsTheCommonParams() {
        assertSame(app, EventReporter.getInstance().context);
        assertNotNull(ReportScheduler.getInstance().timer);
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        // reportEvent writes into the caller's map. The event name and the caller's own value must
        // both be present, plus more entries than those two.
        EventReporter.getInstance().reportEvent("level_up", params);
        assertTrue(params.containsValue("level_up"));
        assertTrue(params.containsValue(3));
        assertTrue(params.size() > 5);
    }

    @Test
    public void initAfterAppExitStartsTheUploadTimerAgain() {
        // After onAppExit, a second init must start a timer again.
        EventReporter.getInstance().onAppExit();
        EventReporter.getInstance().init(app);
        assertNotNull(ReportScheduler.getInstance().timer);
    }

    @Test
    public void anEventOnACountListIsCountedNotQueued() {
        RemoteConfig.getInstance().typeOneList.add("ad_click");
        Map<String, Object> params = new HashMap<>();
        EventReporter.getInstance().reportEvent("ad_click", params);
        // A counted event leaves the caller's map untouched, so no common params were added.
        assertTrue(params.isEmpty());
        // A name on the first list gives type 1; an unknown or empty name gives -1.
        assertEquals(1, RemoteConfig.getInstance().lookupListType("ad_click"));
        assertEquals(-1, RemoteConfig.getInstance().lookupListType(""));
        assertFalse(RemoteConfig.getInstance().isInThirdList("ad_click"));
    }

    @Test
    public void anEventSentAtOnceWhoseSendFailsIsKeptInTheCache() throws Exception {
        // The immediate send stops at its hidden payload keys with an exception.
        final BlockingQueue<String> cached = new ArrayBlockingQueue<>(4);
        EventCache before = EventCache.instance;
        // Swaps the cache singleton for one that only records event names. The finally block
        // restores it.
        EventCache.instance = new EventCache() {
            @Override
            public void insert(String eventName, String jsonData) {
                cached.offer(eventName);
            }
        };
        RemoteConfig.getInstance().typeThreeList.add("pay_done");
        try {
            EventReporter.getInstance().reportEvent("pay_done", new HashMap<String, Object>());
            // The send runs asynchronously, so this waits up to 10 s for the failed event to reach
            // the cache.
            assertEquals("pay_done", cached.poll(10, TimeUnit.SECONDS));
        } finally {
            RemoteConfig.getInstance().typeThreeList.clear();
            EventCache.instance = before;
        }
    }

    @Test
    public void aFirstLaunchAMonthAgoGivesTheCappedTimeNotANegativeOne() {
        long before = StatsReporter.firstLaunchTime;
        // 30 days in milliseconds is 30 × 24 × 3600 × 1000 = 2,592,000,000, above the int maximum
        // of 2,147,483,647. The L suffix keeps the product in long.
        StatsReporter.firstLaunchTime = ServerTimeManager.getInstance().getCurrentDate().getTime() - 30L * 24 * 3600 * 1000;
        try {
            // The expected value 40 is the capped figure the test name refers to.
            assertTrue(ConfigManager.getInstance().buildTimeParams("level_up", 0).containsValue(40));
        } finally {
            StatsReporter.firstLaunchTime = before;
        }
    }

    @Test
    public void configRequestPostsTheCompressedBodyToTheGivenUrl() throws Exception {
        final BlockingQueue<byte[]> bodies = new ArrayBlockingQueue<>(4);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads the whole request body before answering, so the full upload is captured.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            bodies.offer(out.toByteArray());
            // A 500 with no body refuses the request, making requestConfig go into its retry wait.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
        final byte[] request = ConfigManager.getInstance().compress("{\"pkg\":\"com.example.game\"}");
        // A refused request waits minutes before its next try: run it aside.
        Thread requester = new Thread(() -> RemoteConfig.getInstance().requestConfig(url, request));
        // A daemon thread cannot keep the JVM alive while it waits to retry.
        requester.setDaemon(true);
        requester.start();
        byte[] got = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull(got);
        // gunzip of the received bytes gives back the original JSON, so the body is sent as
        // compress produced it.
        assertEquals("{\"pkg\":\"com.example.game\"}", new String(ConfigManager.gunzip(got)));
    }
}
