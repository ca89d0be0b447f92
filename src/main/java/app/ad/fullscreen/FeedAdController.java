/*
 * Loads and shows feed ads through MediationViewAds, with two entry paths. loadIfSupported only
 * loads, leaving a later onFeedAdBound to show the ad in a given host, while handleFeedAd loads
 * and then shows the ad by itself in a host from AdManager. The view height sent with each request
 * is maxHeight, which stays 0 until adjustMaxHeight has run.
 */
package app.ad.fullscreen;

import android.app.Application;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import app.ads.util.AdEvent2;
import app.ads.util.Size;
import app.sdk.bridge.SdkBridge;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Feed (native) ads of the mediation SDK, for the feed types SyncManager routes here.
 */
public class FeedAdController extends MediationViewAds<MMFeedAd> {
    /**
     * Set by adjustMaxHeight; on a 1080 by 2340 screen it becomes min(1080, 2340) = 1080.
     */
    public int maxHeight;

    /** Requests without a host, shown in AdManager's containers once their load completes. */
    private final Set<AdInfo> pendingHostless = new HashSet<>();

    public FeedAdController() {
        super("FeedAdController");
    }

    /** A feed view is at most as tall as the screen's short side. */
    public boolean adjustMaxHeight(String... args) {
        // The arguments are not read, and the method always returns true.
        Size size = AdEvent2.getScreenSize(SdkBridge.getManager().getApplication());
        maxHeight = Math.min(size.getWidth(), size.getHeight());
        return true;
    }

    public void loadIfSupported(AdInfo adInfo) {
        request(adInfo, maxHeight);
    }

    @Override
    void load(Application application, MMAdConfig config, final AdInfo adInfo) {
        MMAdFeed feed = new MMAdFeed(application, adInfo.getAdUnitId());
        feed.onCreate();
        feed.load(config, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                // Dropping the entry on error keeps a failed hostless request from being shown by
                // a later successful load of the same AdInfo.
                pendingHostless.remove(adInfo);
                onLoadError(adInfo, error);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                onLoaded(adInfo, list);
                // remove returns true only for a request that came through handleFeedAd, and the
                // ads check skips showing when onLoaded got an empty list and stored nothing.
                if (pendingHostless.remove(adInfo) && ads.get(adInfo.getAdId()) != null) {
                    onFeedAdBound(adInfo, AdManager.getManager().createAdListener(adInfo));
                }
            }
        });
    }

    public void onFeedAdBound(AdInfo adInfo, AdViewHost host) {
        showIn(adInfo, host);
    }

    @Override
    void show(MMFeedAd ad, FrameLayout container, final AdInfo adInfo) {
        ad.show(container, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown() {
                onShown(adInfo);
            }

            @Override
            public void onAdClicked() {
                // A click only marks the AdInfo; nothing is removed or closed.
                adInfo.markClicked();
            }

            @Override
            public void onAdClosed() {
                // Closing goes through close, which destroys the ad, detaches its container and
                // then completes the AdInfo.
                close(adInfo);
            }

            @Override
            public void onAdError(MMAdError error) {
                onShowError(adInfo, error);
            }
        });
    }

    @Override
    void destroy(MMFeedAd ad) {
        ad.destroy();
    }

    /** A request without a host (SyncManager.dispatchByTag): load, then show in AdManager's containers. */
    public void handleFeedAd(final AdInfo adInfo) {
        pendingHostless.add(adInfo);
        loadIfSupported(adInfo);
    }

    public void releaseAd(AdInfo adInfo) {
        close(adInfo);
    }

    public void removeAd(AdInfo adInfo) {
        remove(adInfo);
    }
}
