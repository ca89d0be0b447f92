/*
 * Robolectric tests of FeedAdLoader.handleAdInfo. Each test gets a BaseAdInfo parsed from JSON
 * with GsonHolder, and a FeedLoadListener that records calls in order. An ad with no images goes
 * straight from request to cached. An ad whose only image URL cannot be fetched fails with code
 * 3000 and leaves cacheCallback null.
 */
package ads.feed.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.support.device.AppGlobals;
import download.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {
    /**
     * Synchronized, because listener calls can come from another thread while the test thread
     * polls the list's size.
     */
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
     * Polls up to 250 times at 20 ms each, about five seconds, and idles the main looper each
     * round so callbacks posted there run. It returns early once n calls are in and never fails by
     * itself, so a timeout shows up in the assert that follows.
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
        // The ad is handed to handleAdInfo directly, so no ad request is sent to a server.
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
        assertNull(loader.cacheCallback);
    }
}
