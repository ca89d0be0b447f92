package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.util.CrashHandler;
import com.qq.e.comm.plugin.util.NetworkUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

// The ad plugin utilities' jobs through their public calls, as the SDK loader / ad code would make them.
@RunWith(RobolectricTestRunner.class)
public class SdkStartAndReportJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdSdkContext.getInstance().init(app, new JSONObject());
        ReportHelper.SENT.clear();
    }

    private ReportHelper.Event sent(int eventId) {
        synchronized (ReportHelper.SENT) {
            for (ReportHelper.Event e : ReportHelper.SENT) {
                if (e.eventId == eventId) {
                    return e;
                }
            }
        }
        return null;
    }

    private static AppStateManager.DelayedTask taskRemovedOnBackground(final boolean[] ran) {
        return new AppStateManager.DelayedTask() {
            public void execute() {
                ran[0] = true;
            }

            public boolean shouldRemoveOnForeground() {
                return false;
            }

            public boolean shouldRemoveOnBackground() {
                return true;
            }
        };
    }

    @Test
    public void initWithConfigStartsCoreTracksForegroundAndRunsDelayedTasks() {
        SdkInitializer.initWithConfig(app, new JSONObject());
        assertEquals(app, AdSdkContext.getInstance().getContext());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("user agent set when the main thread is idle",
                AdSdkContext.getInstance().getDeviceStatus().getUserAgent());

        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppStateManager.getInstance().isForeground());

        final boolean[] ran = new boolean[1];
        assertTrue(AppStateManager.getInstance().scheduleTask(taskRemovedOnBackground(ran)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("runs after the default 2000 ms", ran[0]);
    }

    @Test
    public void delayedTaskThatAsksToBeRemovedOnBackgroundDoesNotRunAfterTheAppLeaves() {
        SdkInitializer.initWithConfig(app, new JSONObject());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        final boolean[] ran = new boolean[1];
        assertTrue(AppStateManager.getInstance().scheduleTask(taskRemovedOnBackground(ran)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(AppStateManager.getInstance().isForeground());
        assertFalse("removed when the app went to the background", ran[0]);
    }

    @Test
    public void adReportUrlIsFetchedAndEventsGoToTheReporter() throws Exception {
        final CountDownLatch hit = new CountDownLatch(1);
        final AtomicReference<String> path = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            hit.countDown();
        });
        server.start();
        try {
            AdItem ad = new AdItem();
            ad.setPosId("pos1");
            ad.setAdId("ad1");
            ad.setReportUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/track?ad=ad1");
            UrlReportUtil.reportAd(ad);
            assertTrue(hit.await(5, TimeUnit.SECONDS));
            assertEquals("/track?ad=ad1", path.get());
        } finally {
            server.stop(0);
        }

        AdItem ad = new AdItem();
        ad.setPosId("pos2");
        ReportUtils.reportLoadStart(ad);
        assertEquals("pos2", sent(1130103).info.getPosId());

        EventReporter.reportDetailed(12, 3, "el", new AdRequestInfo().setPosId("pos3"));
        assertEquals(Integer.valueOf(3), sent(2020001).value);
    }

    @Test
    public void relativeRedirectIsFollowedAgainstTheCurrentUrl() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/ad/click")) {
                exchange.getResponseHeaders().add(HexDecryptUtils.decrypt(new byte[]{}, 136), "/ad/landing");
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, -1);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpURLConnection followed = NetworkUtils.followRedirects(
                    (HttpURLConnection) new URL(base + "/ad/click").openConnection());
            assertEquals(base + "/ad/landing", followed.getURL().toString());
            assertEquals(200, followed.getResponseCode());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void crashHandlerReportsTheCrashSavedLastRunOnce() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            File crashFile = CrashHandler.getCrashFile();
            try (FileWriter w = new FileWriter(crashFile)) {
                w.write("java.lang.IllegalStateException: boom");
            }
            CrashHandler.installCrashHandler();
            ReportHelper.Event event = sent(9120017);
            assertNotNull(event);
            assertTrue(event.params.toString().contains("boom"));
            assertFalse(crashFile.exists());
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() != previous);

            ReportHelper.SENT.clear();
            CrashHandler.installCrashHandler();
            assertEquals(null, sent(9120017));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
