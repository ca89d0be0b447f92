package app.ad.fullscreen;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import ads.support.device.ViewUtils;
import app.ads.util.AdEvent2;
import app.ads.util.Log2;
import app.ads.util.Size;
import app.sdk.bridge.SdkBridge;
import app.stats.AdStatsReporter;

import java.util.List;

/**
 * Feed (native) ads of the mediation SDK, for the feed types SyncManager routes here: load, show
 * in a container handed to the host, close and destroy, in the manner of BannerAdManager.
 */
public class FeedAdController {
    private static final String TAG = "FeedAdController";

    public SparseArray<MMFeedAd> ads = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    public int maxHeight;

    /** A feed view is at most as tall as the screen's short side. */
    public boolean adjustMaxHeight(String... args) {
        Size size = AdEvent2.getScreenSize(SdkBridge.getManager().getApplication());
        maxHeight = Math.min(size.getWidth(), size.getHeight());
        return true;
    }

    /** Load step. */
    public void loadIfSupported(final AdInfo adInfo) {
        Activity activity = SdkBridge.getManager().getActivity();
        if (activity == null) {
            Log2.logMessage(TAG, "no activity");
            adInfo.reportError("load", "no activity", "", "");
            return;
        }
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageWidth = 1080;
        config.imageHeight = 608;
        config.viewHeight = maxHeight;
        MMAdFeed feed = new MMAdFeed(activity.getApplication(), adInfo.getAdUnitId());
        feed.onCreate();
        feed.load(config, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                Log2.logMessage(TAG, "load error " + error.errorCode + " " + error.errorMessage);
                adInfo.reportError("load", "", error.errorCode + "", error.externalErrorCode + " " + error.errorMessage);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    adInfo.reportError("load", "no ad", "", "");
                    return;
                }
                ads.put(adInfo.getAdId(), list.get(0));
                adInfo.markLoaded();
                adInfo.notifyLoaded();
            }
        });
    }

    /** Show step: the loaded ad goes into a container that the host places. */
    public void onFeedAdBound(final AdInfo adInfo, AdViewHost host) {
        MMFeedAd ad = ads.get(adInfo.getAdId());
        Activity activity = host == null ? null : host.getActivity();
        if (activity == null || ad == null) {
            Log2.logMessage(TAG, "no activity or no loaded ad");
            adInfo.reportError("show", activity == null ? "no activity" : "not loaded", "", "");
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        host.onViewEvent(container, adInfo.getType());
        layouts.put(adInfo.getAdId(), container);
        ad.show(container, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown() {
                adInfo.markShown();
                AdStatsReporter.reportAdInfo(adInfo);
            }

            @Override
            public void onAdClicked() {
                adInfo.markClicked();
            }

            @Override
            public void onAdClosed() {
                releaseAd(adInfo);
            }

            @Override
            public void onAdError(MMAdError error) {
                adInfo.reportError("show", "", error.errorCode + "", error.errorMessage);
                removeAd(adInfo);
            }
        });
    }

    /** A request without a host (SyncManager.dispatchByTag): load, then show in AdManager's containers. */
    public void handleFeedAd(final AdInfo adInfo) {
        loadIfSupported(adInfo);
        if (ads.get(adInfo.getAdId()) != null) {
            onFeedAdBound(adInfo, AdManager.getManager().createAdListener(adInfo));
        }
    }

    /** Close step. */
    public void releaseAd(AdInfo adInfo) {
        removeAd(adInfo);
        adInfo.complete();
    }

    /** Destroy step. */
    public void removeAd(AdInfo adInfo) {
        int adId = adInfo.getAdId();
        MMFeedAd ad = ads.get(adId);
        ads.remove(adId);
        if (ad != null) {
            ad.destroy();
        }
        FrameLayout container = layouts.get(adId);
        layouts.remove(adId);
        if (container != null) {
            ViewUtils.removeFromParent(container);
        }
    }
}
