/*
 * Robolectric tests that drive each mediation handler the way SyncManager calls it, and check how
 * AdInfo state moves through READY, SHOWN, CLOSED or FAILED. A shared AdViewHost returns one
 * set-up Activity and records every view passed to onViewEvent in placed. That list is how a test
 * sees that a handler put its ad on screen. Tests that route through AdManager install a
 * dispatcher built by branch. tearDown clears that dispatcher and gzxypx.adLists, both static
 * state that would otherwise leak into later tests.
 */
package app.ad.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdRegistry;
import ad.manager.AdViewHost;
import celb.DuckApp;
import com.cyretro.unity.androidbridge.AndroidBridge;
import com.cyretro.unity.androidbridge.UnityRewardedVideoListener;
import com.nativelib.gzxypx;
import ads.support.device.AppGlobals;
import ui.lifecycle.ActivityTracker;

/** The mediation handlers that SyncManager routes ad types to, called as SyncManager calls them. */
@RunWith(RobolectricTestRunner.class)
public class MediationHandlersTest {
    private Activity activity;
    private final List<View> placed = new ArrayList<>();
    private AdViewHost host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setContext(app);
        // ActivityTracker is registered before the activity is built, so its lifecycle callbacks
        // see that activity being created.
        app.registerActivityLifecycleCallbacks(ActivityTracker.instance());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new AdViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onViewEvent(View view, String what) {
                // The event name is ignored: every call counts as one placed view.
                placed.add(view);
            }
        };
    }

    @After
    public void tearDown() {
        AdManager.getManager().setDispatcher(null);
        gzxypx.adLists.clear();
    }

    /** A dispatcher that hands load and show to one handler, as SyncManager's branch of that type does. */
    private static AdManager.AdDispatcher branch(Consumer<AdInfo> load, BiConsumer<AdInfo, AdViewHost> show) {
        // closeAd and destroyAd are empty, so closing or destroying through AdManager never
        // reaches the handler in these tests.
        return new AdManager.AdDispatcher() {
            @Override
            public void loadAd(AdInfo adInfo) {
                load.accept(adInfo);
            }

            @Override
            public void showAd(AdInfo adInfo, AdViewHost host) {
                show.accept(adInfo, host);
            }

            @Override
            public void closeAd(AdInfo adInfo) {
            }

            @Override
            public void destroyAd(AdInfo adInfo) {
            }
        };
    }

    /**
     * Every test ad uses slot 3, which is why the banner test looks up layouts at key 3, and a
     * fixed type; only the unit id varies.
     */
    private static AdInfo ad(String unitId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_UNIT_ID, unitId);
        params.put(AdInfo.KEY_SLOT_ID, "3");
        params.put(AdInfo.KEY_TYPE, "t");
        return new AdInfo(params);
    }

    @Test
    public void bannerLoadsIntoTheHostsContainerAndShows() {
        BannerAdManager banners = new BannerAdManager();
        banners.initialize();
        AdInfo info = ad("banner-unit");
        // startSlot runs first, as the dispatcher's loadAd would, and then loadBanner shows the
        // banner through the host.
        banners.startSlot(info);
        banners.loadBanner(info, host);
        // The banner is only placed once the main looper is idled, so its display is posted there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, placed.size());
        assertEquals(AdInfo.STATE_SHOWN, info.getState());
        assertNotNull(banners.layouts.get(3));
        banners.removeSlot(info);
        assertNull(banners.layouts.get(3));
    }

    @Test
    public void bannerLoadedAfterItsSlotWasClosedIsNotShown() {
        BannerAdManager banners = new BannerAdManager();
        banners.initialize();
        AdInfo info = ad("banner-unit");
        // The ad is started and then closed before the banner request arrives. requestBanner
        // therefore marks it FAILED instead of showing into a closed slot.
        info.startLoad();
        info.notifyClosed();
        banners.requestBanner(info, host);
        assertEquals(AdInfo.STATE_FAILED, info.getState());
    }

    @Test
    public void feedAdLoadsShowsAndCloses() {
        FeedAdController feeds = new FeedAdController();
        feeds.adjustMaxHeight();
        AdInfo info = ad("feed-unit");
        // loadIfSupported leaves the ad READY without showing it. onFeedAdBound then places it
        // through the host, and releaseAd marks it CLOSED and drops it from ads under its id.
        feeds.loadIfSupported(info);
        assertEquals(AdInfo.STATE_READY, info.getState());
        feeds.onFeedAdBound(info, host);
        assertEquals(AdInfo.STATE_SHOWN, info.getState());
        assertEquals(1, placed.size());
        feeds.releaseAd(info);
        assertEquals(AdInfo.STATE_CLOSED, info.getState());
        assertNull(feeds.ads.get(info.getAdId()));
    }

    @Test
    public void templateAdWithoutUnitIdFailsToLoadAndCannotShow() {
        TemplateAdManager templates = new TemplateAdManager();
        AdInfo info = ad("");
        // An empty unit id fails the request at once. A later show places nothing, but leaves an
        // error on the ad.
        templates.scheduleAdRequest(info);
        assertEquals(AdInfo.STATE_FAILED, info.getState());
        templates.onAdShown(info, host);
        assertEquals(0, placed.size());
        assertNotNull(info.getLastError());
    }

    @Test
    public void rewardVideoPaysOutOnlyWhenWatched() {
        TradeOrder rewards = new TradeOrder();
        AdInfo info = ad("reward-unit");
        rewards.loadAd(info);
        assertEquals(AdInfo.STATE_READY, info.getState());
        rewards.showAd(info, host);
        assertEquals(AdInfo.STATE_SHOWN, info.getState());
        // Finishing without rewarded set gives result code 0 and leaves an error on the ad.
        rewards.finishAd(info);
        assertEquals(0, info.getResultCode());
        assertNotNull(info.getLastError());

        AdInfo watched = ad("reward-unit");
        rewards.loadAd(watched);
        rewards.showAd(watched, host);
        // rewarded is a field of the handler, not of the ad, so it is set between show and finish
        // to mark this video as watched. With it set, the code is 1 and the ad is removed from
        // ads.
        rewards.rewarded = true;
        rewards.finishAd(watched);
        assertEquals(1, watched.getResultCode());
        assertNull(rewards.ads.get(watched.getAdId()));
    }

    @Test
    public void splashShowsInTheHostsContainer() {
        AdInfo info = ad("splash-unit");
        // requestAdWithHost loads and shows in one call; no looper idling is needed before the
        // checks.
        new SplashAdBridge().requestAdWithHost(info, host);
        assertEquals(1, placed.size());
        assertEquals(AdInfo.STATE_SHOWN, info.getState());
    }

    @Test
    public void rewardedVideoTheGameAsksForIsShownRewardedAndClosed() {
        TradeOrder rewards = new TradeOrder();
        AdManager.getManager().setDispatcher(branch(rewards::loadAd, rewards::showAd));
        // The game's ad list for the placement "rewarded" is given as JSON: one reward ad with
        // unit id reward-unit, which AdManager later finds by that unit id.
        gzxypx.adLists.put("rewarded", "[{\"" + AdInfo.KEY_TYPE + "\":\"reward\",\"" + AdInfo.KEY_UNIT_ID
                + "\":\"reward-unit\"}]");
        List<String> heard = new ArrayList<>();
        // A dynamic proxy records the name of every Unity listener method called, so the order of
        // rewarded-video callbacks can be compared as one string.
        AndroidBridge.getInstance().setUnityRewardedVideoListener((UnityRewardedVideoListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{UnityRewardedVideoListener.class},
                (proxy, method, args) -> heard.add(method.getName())));
        try {
            AndroidBridge.getInstance().showRewardedVideo("rewarded");
            AdInfo info = AdManager.getManager().findAd("reward-unit");
            assertEquals("loaded, then shown through the waiting host", AdInfo.STATE_SHOWN, info.getState());
            rewards.rewarded = true;
            rewards.finishAd(info);
            assertEquals("[onRewardedVideoAdStarted, onRewardedVideoAdEnded, onRewardedVideoAdRewarded, "
                    + "onRewardedVideoAdClosed]", heard.toString());
            // Loading the same ad again leaves it READY: the earlier request was already served,
            // so nothing is shown.
            rewards.loadAd(info);
            assertEquals("a later load shows nothing that was not asked for", AdInfo.STATE_READY, info.getState());
        } finally {
            // DuckApp.isPlayerRewardVideo and the Unity listener are static, so they are reset in
            // finally even when an assert fails.
            DuckApp.isPlayerRewardVideo = false;
            AndroidBridge.getInstance().setUnityRewardedVideoListener(null);
        }
    }

    @Test
    public void interstitialBannerFeedAndTemplateAdsAreShownOnceLoadedAndTellTheShowOnce() {
        // Called only for its effect; the returned instance is unused.
        AdController.getInstance4();
        InterstitialAdManager2 interstitials = new InterstitialAdManager2();
        BannerAdManager banners = new BannerAdManager();
        banners.initialize();
        FeedAdController feeds = new FeedAdController();
        feeds.adjustMaxHeight();
        TemplateAdManager templates = new TemplateAdManager();
        List<AdManager.AdDispatcher> branches = new ArrayList<>();
        branches.add(branch(interstitials::loadAd, interstitials::showAd));
        branches.add(branch(banners::startSlot, banners::loadBanner));
        branches.add(branch(feeds::loadIfSupported, feeds::onFeedAdBound));
        branches.add(branch(templates::scheduleAdRequest, templates::onAdShown));
        // Each branch becomes the AdManager dispatcher in turn. Showing a fresh ad through
        // AdManager must load it, show it, and notify listeners only with onShown.
        for (AdManager.AdDispatcher dispatcher : branches) {
            AdManager.getManager().setDispatcher(dispatcher);
            AdInfo info = ad("unit");
            List<String> shown = new ArrayList<>();
            // The proxy records every AdStateListener method called, so any other callback, or a
            // second onShown, would make the list differ from [onShown].
            AdRegistry.getShared().addStateListener(info, (AdRegistry.AdStateListener) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{AdRegistry.AdStateListener.class},
                    (proxy, method, args) -> shown.add(method.getName())));
            AdManager.getManager().showAd(info, host);
            // Idling for one second of looper time runs each handler's posted and delayed steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(AdInfo.STATE_SHOWN, info.getState());
            assertEquals("[onShown]", shown.toString());
        }
    }

    @Test
    public void queuedAdsWaitForTheSdkAndSurviveAFailedInit() {
        // Clearing both singletons makes the SDK start uninitialized, whatever earlier tests did.
        MiMoAdInitializer.instance = null;
        SyncManager.instance = null;
        SyncManager sync = SyncManager.getInstance();
        AdInfo noApp = ad("u1");
        // An ad without an app id is queued in pendingItems and starts no login.
        sync.loadAd(noApp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sync.pendingItems.size());
        assertEquals(false, sync.loginInProgress);

        AdInfo withApp = ad("u2");
        // Once an ad carries KEY_APP_ID, the SDK initializes and pendingItems is empty afterwards,
        // so the queued ad was handled too.
        withApp.putExtra(AdInfo.KEY_APP_ID, "app-1");
        sync.loadAd(withApp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, MiMoAdInitializer.getInstance().isInitialized());
        assertEquals(0, sync.pendingItems.size());
    }
}
