package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import com.qq.e.comm.plugin.ad.ReportCallback;
import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.model.AdSetting;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.EventReporter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Rules and error paths the jobs rest on.
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    @Before
    public void setUp() {
        AdSdkContext.getInstance().init(RuntimeEnvironment.getApplication(), new JSONObject());
        EventReporter.SENT.clear();
    }

    @Test
    public void checkChainNeedsASettingAndAPreloadedOrTypedExposure() {
        AdItem ad = new AdItem();
        ad.setPosId("p");
        assertFalse(AdCheckChain.checkAll(ad));
        ad.setAdSetting(new AdSetting(0, 0, "", false));
        assertFalse("nothing preloaded for an ad without expose type", AdCheckChain.checkAll(ad));
        ad.setAdSetting(new AdSetting(0, 0, "any-other-type", false));
        assertTrue(AdCheckChain.checkAll(ad));

        ad.setExtra("{}"); // an extra without server data: the server side is off
        assertEquals(Arrays.asList(3, 10), new ArrayList<>(FrequencyUtils.getStrategy(ad)));
        ad.setAdSetting(null);
        assertEquals(Arrays.asList(10), new ArrayList<>(FrequencyUtils.getStrategy(ad)));
    }

    @Test
    public void adWithoutExtraTakesTheServerSideWhenItsConfigIsOn() {
        AdItem ad = new AdItem();
        ad.setPosId("p");
        assertEquals(Arrays.asList(2, 10), new ArrayList<>(FrequencyUtils.getStrategy(ad)));
    }

    @Test
    public void adEnvelopeErrorsAreReportedAndDownloadFilterKeepsUninstalledAds() throws Exception {
        Pair<JSONArray, Pair<Integer, Integer>> result =
                AdPluginHelper.extractAdArray(new JSONObject(), "p", new AdRequestInfo().setPosId("p"), false);
        assertNull(result.first);
        assertEquals(Integer.valueOf(5004), result.second.first);
        assertEquals(Integer.valueOf(2002), result.second.second);
        assertEquals(Integer.valueOf(5004), EventReporter.SENT.get(0).value);

        ReportCallback callback = new ReportCallback() {
            public String getPosId() {
                return "p";
            }

            public AdProductType getProductType() {
                return AdProductType.NATIVEUNIFIEDAD;
            }
        };
        JSONArray ads = new JSONArray()
                .put(new JSONObject().put("title", "plain"))
                .put(new JSONObject().put(DownloadAdUtil.KEY_PACKAGE, "com.example.not.installed"));
        List<JSONObject> kept = AdPluginHelper.filterAds(ads, callback, "req", new boolean[2]);
        assertEquals(2, kept.size());
        assertTrue("flags must match the ads", AdPluginHelper.filterAds(ads, callback, "req", new boolean[1]).isEmpty());
    }

    @Test
    public void adExpiryUsesTheAdsOwnMinutes() {
        AdItem ad = new AdItem();
        ad.setProductType(AdProductType.SPLASH);
        ad.setExpireMinutes(5);
        long expected = SystemClock.elapsedRealtime() + 5 * 60 * 1000L;
        assertEquals(expected, AdPluginHelper.getTimeoutMillis(ad));
        assertFalse(AdPluginHelper.logIfExpired(expected));
    }

    @Test
    public void rateLimiterRefillsFractionalTokensOverShortIntervals() {
        RateLimiter limiter = new RateLimiter(60);
        assertFalse(limiter.tryConsume());
        for (int i = 0; i < 60; i++) {
            assertFalse(limiter.tryConsume());
        }
        assertTrue("no token left", limiter.tryConsume());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(limiter.tryConsume());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse("two 0.6 s waits give one token at 60/min", limiter.tryConsume());
    }

    @Test
    public void moveFileCopiesWhenRenameFails() throws Exception {
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "src.bin");
        try (FileWriter w = new FileWriter(src)) {
            w.write("payload");
        }
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing/dir/target.bin");
        assertTrue(CacheFileUtils.moveFile(src, target));
        assertEquals("payload", CacheFileUtils.readFileToString(target));
        assertFalse(src.exists());
    }
}
