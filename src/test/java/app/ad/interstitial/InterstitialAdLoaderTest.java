/*
 * Checks the interstitial loader's load step when the answer holds no ad. loadAds is called once
 * with an empty list and once with a list holding only null. Each call must report error 2001
 * through the load listener on the main looper; the listener appends a suffix when a failure
 * arrives on any other thread. The test polls for up to 100 rounds of 20 ms, draining the main
 * looper each round, until both failures are in.
 */
package app.ad.interstitial;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Legacy interstitial load job: an answer without an ad fails the load on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {

    @Test
    public void emptyAnswerOrMissingAdFailsTheLoadOnTheMainThread() throws Exception {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadListener = new InterstitialAd.InterstitialAdLoadListener() {
            public void onAdRequestSuccess() { calls.add("request"); }
            public void onAdLoadSuccess() { calls.add("loaded"); }
            public void onAdLoadFailed(int code, String msg) { calls.add("failed " + code + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread")); }
        };
        loader.loadAds(new ArrayList<BaseAdInfo>());
        loader.loadAds(Collections.singletonList((BaseAdInfo) null));
        for (int i = 0; i < 100 && calls.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The exact list proves there were two failures, both on the main thread, with no request
        // or loaded callback.
        assertEquals(List.of("failed 2001", "failed 2001"), calls);
    }
}
