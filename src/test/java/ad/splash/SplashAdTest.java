/*
 * Checks the splash ad path in three cases: a load-and-show with no reachable ad server, a
 * controller showing an ad whose local image path is set, and the two failure codes for a missing
 * picture or container. Callbacks are recorded in order as short words, so one string comparison
 * checks both which callbacks fired and their sequence. Each test gets a fresh resumed activity
 * whose content view is the FrameLayout that receives the splash.
 */
package ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.support.device.AppGlobals;
import download.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * JUnit creates a new test instance per test, so this one-shot latch starts at one in every
     * test.
     */
    private final CountDownLatch failed = new CountDownLatch(1);
    private FrameLayout container;

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        CacheManager.init(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume before the container is set
        // as its content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private SplashAd.SplashAdListener listener() {
        return new SplashAd.SplashAdListener() {
            @Override public void onAdLoaded() { heard.add("loaded"); }
            @Override public void onAdLoadFailed(int code, String msg) { heard.add("failed " + code); failed.countDown(); }
            @Override public void onAdShow() { heard.add("show"); }
            @Override public void onAdClick() { heard.add("click"); }
            @Override public void onAdDismissed() { heard.add("dismissed"); }
            @Override public void onAdRenderFailed() { heard.add("render failed"); }
        };
    }

    @Test
    public void loadAndShowWithoutAReachableAdServerReportsTheFailure() throws Exception {
        // Passes only when, within 20 seconds, a single callback arrives and that callback is a
        // failure.
        new SplashAd().loadAndShow(container, "splash_pos", listener());

        assertTrue(failed.await(20, TimeUnit.SECONDS));
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).startsWith("failed"));
    }

    @Test
    public void aCachedSplashIsShownAndDismissedAfterItsTime() {
        BaseAdInfo ad = new BaseAdInfo();
        // Only the local image path is set, and the test treats that as an ad ready to show.
        ad.setImgLocalPath("/data/splash.png");
        SplashAdController controller = new SplashAdController();

        controller.show(ad, container, listener());
        // Runs what show posted to the main looper. The view is added and onAdShow fires without
        // the fake clock moving.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show]", heard.toString());
        assertEquals(1, container.getChildCount());

        // Advances the fake clock one second past splashTimeout, so the dismiss timer has
        // certainly come due.
        shadowOf(Looper.getMainLooper()).idleFor(SplashAdController.splashTimeout + 1000, TimeUnit.MILLISECONDS);
        assertEquals("[show, dismissed]", heard.toString());
    }

    @Test
    public void aSplashWithoutItsPictureOrContainerTellsTheCallerItFailed() {
        // An ad with no image path must fail with 3000 and a null container with 3001, in that
        // order, and neither may add a view.
        new SplashAdController().show(new BaseAdInfo(), container, listener());
        BaseAdInfo ad = new BaseAdInfo();
        ad.setImgLocalPath("/data/splash.png");
        new SplashAdController().show(ad, null, listener());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[failed 3000, failed 3001]", heard.toString());
        assertEquals(0, container.getChildCount());
    }
}
