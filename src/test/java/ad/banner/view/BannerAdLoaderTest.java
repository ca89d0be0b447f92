/*
 * Exercises the banner ad loader under Robolectric in four cases: a load with no reachable ad
 * server, an empty ad list, the refresh timer that the first show starts, and a refresh image
 * whose download fails. Each test records listener callbacks into a thread-safe list. It then
 * waits, either on a latch or by polling while idling the main looper, because failures arrive
 * from background work. Setup installs the application context and initialises the shared cache
 * manager before each test.
 */
package ad.banner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.support.device.AppGlobals;
import download.cache.CacheLoader;
import download.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest {
    /**
     * Callbacks may be written from whichever thread delivers them, so a copy-on-write list keeps
     * the test thread's reads consistent.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Recreated in setUp so each test waits on a fresh one-shot latch, which the first
     * onAdLoadFailed releases.
     */
    private CountDownLatch failed;

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        CacheManager.init(RuntimeEnvironment.getApplication());
        failed = new CountDownLatch(1);
    }

    private BannerAd.BannerLoadListener listener() {
        return new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                heard.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                // The suffix marks a failure delivered off the main looper, so an equality check
                // on the text also checks the thread; a failure with code 2001 on the main thread
                // reads "failed 2001".
                heard.add("failed " + errorCode + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
                failed.countDown();
            }
        };
    }

    @Test
    public void loadingABannerWithoutAReachableAdServerReportsTheFailure() throws Exception {
        BannerAd bannerAd = new BannerAd();
        bannerAd.loadAd("banner_slot", listener());

        // Allows up to 20 seconds for the network attempt to fail. After that, exactly one
        // callback, the failure, must have arrived, so no success slipped in first.
        assertTrue(failed.await(20, TimeUnit.SECONDS));
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).startsWith("failed"));
    }

    @Test
    public void anEmptyAdListIsTheNoAdErrorReportedOnTheMainThread() throws Exception {
        BannerAdLoader loader = new BannerAdLoader();
        loader.loadListener = listener();
        // handleAdList is called directly with an empty list, so no network request is made.
        loader.handleAdList(new ArrayList<BaseAdInfo>());

        // Polls up to 500 times, 20 ms apart, about 10 seconds in all. Each round idles the main
        // looper so a failure posted there gets run, and the loop stops as soon as anything is
        // heard.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The exact text proves there was one callback, carrying the no-ad error code, with no
        // "off the main thread" suffix.
        assertEquals("[failed " + MimoAdError.ERROR_2001.ERROR_CODE + "]", heard.toString());
    }

    @Test
    public void firstShowStartsTheRefreshWhichKeepsWaitingWhileTheBannerIsHidden() {
        BannerAdLoader loader = new BannerAdLoader();
        BaseAdInfo ad = new BaseAdInfo();
        // Sets a 30-second interval and a maximum of 3 circulations; the first show is expected to
        // copy that 3 into circulationCount.
        ad.setRefreshInterval(30000);
        ad.setCirculationMaxTime(3);
        loader.adInfo = ad;
        // The wrapper is given no listener of its own, so onAdShow exercises only the loader's
        // side.
        loader.interactionWrapper = loader.new InteractionListenerWrapper(null);

        // The first show sets circulationCount from the ad and posts refreshTask on the main
        // handler.
        loader.interactionWrapper.onAdShow();
        assertEquals(3, loader.circulationCount);
        assertTrue(loader.mainHandler.hasCallbacks(loader.refreshTask));

        // Runs the refresh by hand. The banner was never attached, so the count must stay at 3 and
        // the task must be posted again.
        loader.refreshTask.run();
        assertEquals("not visible: no new request", 3, loader.circulationCount);
        assertTrue("and the refresh is posted again", loader.mainHandler.hasCallbacks(loader.refreshTask));
    }

    @Test
    public void aRefreshImageThatFailsToDownloadLeavesNoListenerOnTheSharedCache() throws Exception {
        BannerAdLoader loader = new BannerAdLoader();
        // port 9 on 127.0.0.1: nothing answers, so the download ends as failed
        final String url = "http://127.0.0.1:9/next_banner.png";
        BaseAdInfo next = new Gson().fromJson("{\"imageList\":[\"" + url + "\"]}", BaseAdInfo.class);
        // Snapshot of the shared cache's listeners before the load, compared with the listeners
        // left once the download has ended.
        HashSet<CacheLoader.CacheListener> before = new HashSet<>(loader.imageCache.listeners);

        // Starts the image download. The test treats onCached for this url as the end of the
        // download, here a failed one.
        loader.loadImageThenShow(next);
        final CountDownLatch ended = new CountDownLatch(1);
        CacheLoader.CacheListener watcher = new CacheLoader.CacheListener() {
            @Override
            public void onCached(String key) {
                if (url.equals(key)) {
                    ended.countDown();
                }
            }

            @Override
            public void onEvicted(String key) {
            }
        };
        loader.imageCache.addListener(watcher);
        assertTrue(ended.await(20, TimeUnit.SECONDS));
        // The watcher is removed before the comparison, so only a listener left behind by
        // loadImageThenShow would make the two sets differ.
        loader.imageCache.removeListener(watcher);

        assertEquals(before, new HashSet<>(loader.imageCache.listeners));
    }
}
