package app.ad.fullscreen;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import ads.support.device.ViewUtils;
import app.ads.util.Log2;
import app.sdk.bridge.SdkBridge;
import app.stats.AdStatsReporter;

import java.util.List;

/**
 * Template ads of the mediation SDK, for the template type SyncManager routes here: load, show
 * in a container handed to the host, close and destroy, in the manner of BannerAdManager.
 */
public class TemplateAdManager {
    private static final String TAG = "TemplateAdManager";

    public SparseArray<MMTemplateAd> ads = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();

    public boolean isAllowed(String... args) {
        return true;
    }

    /** Load step. */
    public void scheduleAdRequest(final AdInfo adInfo) {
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
        MMAdTemplate template = new MMAdTemplate(activity.getApplication(), adInfo.getAdUnitId());
        template.onCreate();
        template.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                Log2.logMessage(TAG, "load error " + error.errorCode + " " + error.errorMessage);
                adInfo.reportError("load", "", error.errorCode + "", error.externalErrorCode + " " + error.errorMessage);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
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
    public void onAdShown(final AdInfo adInfo, AdViewHost host) {
        MMTemplateAd ad = ads.get(adInfo.getAdId());
        Activity activity = host == null ? null : host.getActivity();
        if (activity == null || ad == null) {
            Log2.logMessage(TAG, "no activity or no loaded ad");
            adInfo.reportError("show", activity == null ? "no activity" : "not loaded", "", "");
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        host.onViewEvent(container, adInfo.getType());
        layouts.put(adInfo.getAdId(), container);
        ad.show(container, new MMTemplateAd.TemplateAdInteractionListener() {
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
                dismissAd(adInfo);
            }

            @Override
            public void onAdError(MMAdError error) {
                adInfo.reportError("show", "", error.errorCode + "", error.errorMessage);
                forgetAd(adInfo);
            }
        });
    }

    /** Close step. */
    public void dismissAd(AdInfo adInfo) {
        forgetAd(adInfo);
        adInfo.complete();
    }

    /** Destroy step. */
    public void forgetAd(AdInfo adInfo) {
        int adId = adInfo.getAdId();
        MMTemplateAd ad = ads.get(adId);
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
