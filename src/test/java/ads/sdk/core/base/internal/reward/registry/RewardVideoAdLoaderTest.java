/*
 * Covers the reward video loader from parsed ads to the reward screen. The cases are: loading a
 * picture ad, starting the reward activity and reaching reward and dismiss, failing on an empty or
 * null answer, and the downloads a load triggers. Load and show callbacks share one synchronised
 * list, so it gives the whole order, and load failures off the main thread get a suffix. Tests
 * that download replace assetDownloader with a CacheLoader over a fresh disk store and a
 * DownloadBase the test drives, so each download ends when and how the test decides.
 */
package ads.sdk.core.base.internal.reward.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.support.device.AppGlobals;
import download.cache.CacheLoader;
import download.cache.DiskCacheStore;
import download.cache.DownloadBase;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdLoaderTest {
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    final RewardVideoAd.RewardVideoLoadListener loadListener = new RewardVideoAd.RewardVideoLoadListener() {
        public void onAdRequestSuccess() { calls.add("request"); }
        public void onAdLoadSuccess() { calls.add("loaded"); }
        public void onAdLoadFailed(int code, String msg) { calls.add("failed " + code + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread")); }
    };

    final RewardVideoAd.RewardVideoInteractionListener showListener = new RewardVideoAd.RewardVideoInteractionListener() {
        public void onAdPresent() { calls.add("present"); }
        public void onAdFailed(String message) { calls.add("show failed"); }
        public void onVideoComplete() { calls.add("complete"); }
        public void onReward() { calls.add("reward"); }
        public void onAdDismissed() { calls.add("dismissed"); }
    };

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls until the named call is recorded, for up to 100 rounds of 20 ms, about 2 seconds,
     * draining the main looper each round.
     */
    private void waitFor(String call) throws InterruptedException {
        for (int i = 0; i < 100 && !calls.contains(call); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loadedPictureAdIsShownInTheRewardScreenAndRewards() throws Exception {
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        loader.loadListener = loadListener;
        BaseAdInfo ad = GsonHolder.b().fromJson("{\"id\":71,\"title\":\"t\"}", BaseAdInfo.class);
        // Hands the loader a one-ad answer directly; the ad carries only an id and a title, so
        // there is nothing to download.
        loader.onAdInfoListLoaded(Collections.singletonList(ad));
        waitFor("loaded");
        assertEquals(List.of("request", "loaded"), calls);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        loader.showAd(game, showListener);
        // showAd starts an activity from the game activity, and Robolectric records the intent
        // rather than launching it.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        // The same listener object is stored in the registry under the ad id, 71.
        assertSame(showListener, RewardAdRegistry.getInstance().getRewardListener(71));

        // Builds the reward activity from that intent and takes it from setup to destroy; by then
        // present, reward and dismissed must all have reached the listener.
        Robolectric.buildActivity(RewardVideoAdActivity.class, started).setup().destroy();
        assertTrue(calls.containsAll(List.of("present", "reward", "dismissed")));
        // After releaseAd the registry no longer holds a listener for id 71.
        loader.releaseAd();
        assertEquals(null, RewardAdRegistry.getInstance().getRewardListener(71));
    }

    @Test
    public void emptyAnswerOrMissingAdFailsTheLoadOnTheMainThread() throws Exception {
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        loader.loadListener = loadListener;
        loader.onAdInfoListLoaded(new ArrayList<BaseAdInfo>());
        waitFor("failed " + MimoAdError.ERROR_2001.ERROR_CODE);
        // A list whose only element is null must also count as no ad.
        loader.onAdInfoListLoaded(Collections.singletonList((BaseAdInfo) null));
        // Waits for the second failure. The wait by name above cannot tell two equal entries
        // apart, so this one counts entries instead.
        for (int i = 0; i < 100 && calls.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("failed 2001", "failed 2001"), calls);

        // Showing with nothing loaded and a null activity adds no callback, so the count stays at
        // 2.
        loader.showAd(null, showListener);
        assertEquals(2, calls.size());
    }

    @Test
    public void aLoadedPictureAdLeavesNoListenerOnTheCache() throws Exception {
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        loader.loadListener = loadListener;
        // The store gets its own directory under the app cache dir, so this test shares no cached
        // files with the others.
        loader.assetDownloader = new CacheLoader(DiskCacheStore.open(
                RuntimeEnvironment.getApplication().getCacheDir() + "/picture75", 1 << 20), new DownloadBase() {
            // Writes three bytes to the target path and reports success at once, on the thread
            // that asked for the download.
            public void download(String url, String path, boolean evict, boolean wifiOnly) {
                try {
                    Files.write(Paths.get(path), new byte[]{1, 2, 3});
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                notifySuccess(url, false);
            }
        });
        loader.onAdInfoListLoaded(Collections.singletonList(GsonHolder.b().fromJson(
                "{\"id\":75,\"imageList\":[\"http://ads.example/75.png\"]}", BaseAdInfo.class)));
        waitFor("loaded");
        assertEquals(List.of("request", "loaded"), calls);
        // Once the ad has loaded, the loader must have removed every listener it put on its
        // downloader.
        assertTrue(loader.assetDownloader.listeners.isEmpty());
    }

    /** Loads a two-screenshot ad; the downloads end in the given order ("ok" or "gone" per screenshot). */
    private void loadScreenshotAd(int id, String firstEnd, String secondEnd) throws Exception {
        // Records the target path for each url, so the test can later write the file and report
        // the end itself.
        final Map<String, String> paths = new ConcurrentHashMap<>();
        // The download only records its path; nothing ends until the loop below reports it.
        DownloadBase downloads = new DownloadBase() {
            public void download(String url, String path, boolean evict, boolean wifiOnly) { paths.put(url, path); }
        };
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        loader.loadListener = loadListener;
        loader.assetDownloader = new CacheLoader(DiskCacheStore.open(
                RuntimeEnvironment.getApplication().getCacheDir() + "/shots" + id, 1 << 20), downloads);
        String ok = "http://ads.example/" + id + "/ok.png";
        String gone = "http://ads.example/" + id + "/gone.png";
        // template_6 with two screenshot urls; the wait below expects one download request per
        // url.
        loader.onAdInfoListLoaded(Collections.singletonList(GsonHolder.b().fromJson("{\"id\":" + id
                + ",\"templateType\":\"template_6\",\"appScreenshotUrls\":[\"" + ok + "\",\"" + gone + "\"]}", BaseAdInfo.class)));
        // Waits up to about 2 seconds for both requests, so the path for the ok url is known
        // before a file is written there.
        for (int i = 0; i < 100 && paths.size() < 2; i++) {
            Thread.sleep(20);
        }
        for (String end : List.of(firstEnd, secondEnd)) {
            // "ok" writes three bytes at the recorded path before reporting success, so the cached
            // file exists. Anything else reports the other url as failed, with code -1.
            if (end.equals("ok")) {
                Files.write(Paths.get(paths.get(ok)), new byte[]{1, 2, 3});
                downloads.notifySuccess(ok, false);
            } else {
                downloads.notifyFailed(gone, -1);
            }
        }
    }

    @Test
    public void screenshotTemplateLoadsWhenOneScreenshotArrivesWhateverTheOrder() throws Exception {
        // Failure first, then success: a lone failed screenshot must not fail the load.
        loadScreenshotAd(73, "gone", "ok");
        waitFor("loaded");
        assertEquals(List.of("request", "loaded"), calls);

        // Cleared so the second run's calls are compared on their own; the different id also gives
        // that run its own store directory.
        calls.clear();
        // Success first, then failure: the later failure must add no callback after loaded.
        loadScreenshotAd(74, "ok", "gone");
        waitFor("loaded");
        assertEquals(List.of("request", "loaded"), calls);
    }
}
