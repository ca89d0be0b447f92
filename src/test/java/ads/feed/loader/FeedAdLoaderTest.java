/*
 * Tests how the feed ad loader handles a parsed ad, and its show path. handleAdInfo is fed ad JSON
 * directly. An ad with no pictures reports request then cached, while one whose picture cannot be
 * fetched reports request then failure 3000 and clears its cache callback. A show before any load
 * must report only onAdShow. Calls go into a synchronised list, and waitForCalls polls it while
 * draining the main looper, because callbacks are posted from background work.
 */
package ads.feed.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.support.device.AppGlobals;
import download.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    final FeedAd.FeedLoadListener listener = new FeedAd.FeedLoadListener() {
        public void onAdRequestSuccess() { calls.add("request"); }
        public void onAdResourceCached() { calls.add("cached"); }
        public void onAdLoadFailed(int code, String msg) { calls.add("failed " + code); }
    };

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        // as app.init.tasks.ServiceInitTask does at start-up
        CacheManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits until at least n calls are recorded, for at most 250 rounds of 20 ms, about 5 seconds.
     * On timeout it returns quietly and leaves the assertion to fail.
     */
    private void waitForCalls(int n) throws InterruptedException {
        for (int i = 0; i < 250 && calls.size() < n; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void adWithoutPicturesOrVideoIsReadyOnceRequested() throws Exception {
        FeedAdLoader loader = new FeedAdLoader();
        loader.loadListener = listener;
        // Only an id is given, with no image list or video, so nothing has to be cached before the
        // cached callback.
        loader.handleAdInfo(GsonHolder.b().fromJson("{\"id\":21}", BaseAdInfo.class));
        waitForCalls(2);
        assertEquals(List.of("request", "cached"), calls);
    }

    @Test
    public void pictureThatCannotBeFetchedFailsTheLoad() throws Exception {
        FeedAdLoader loader = new FeedAdLoader();
        loader.loadListener = listener;
        loader.handleAdInfo(GsonHolder.b().fromJson(
                "{\"id\":22,\"imageList\":[\"http://127.0.0.1:9/feed22.png\"]}", BaseAdInfo.class));
        waitForCalls(2);
        assertEquals(List.of("request", "failed 3000"), calls);
        // After reporting the failure the loader has dropped its cache callback, so none is left
        // registered.
        assertNull(loader.cacheCallback);
    }

    @Test
    public void showingBeforeAnAdIsLoadedTellsTheShowWithoutCrashing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric reports its windows as hidden; the game's screen is shown.
        FrameLayout container = new FrameLayout(activity) {
            @Override
            public int getWindowVisibility() {
                return View.VISIBLE;
            }
        };
        activity.setContentView(container);
        // No ad was loaded before showAd, and still the only expected callback is onAdShow, with
        // nothing thrown.
        new FeedAdLoader().showAd(activity, container, new FeedAd.FeedInteractionListener() {
            public void onAdShow() { calls.add("show"); }
            public void onAdClick() { calls.add("click"); }
            public void onAdClosed() { calls.add("closed"); }
            public void onRenderFail(int code, String msg) { calls.add("render failed"); }
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoResume() { }
        });

        // Runs the main-looper tasks due within the next two seconds, covering anything the show
        // posts with a delay.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("show"), calls);
    }
}
