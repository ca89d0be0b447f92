/*
 * Keeps the loaded SDK ad of each ad id in ads and its container in layouts; both arrays are
 * public and shared with subclasses. Calls run in the order load, show, then close or remove.
 * request builds the config and starts the subclass's load, onLoaded stores the first ad, showIn
 * needs that stored ad plus a host with an activity, and remove clears both arrays.
 */
package app.ad.fullscreen;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import ads.support.device.ViewUtils;
import app.ads.util.Log2;
import app.sdk.bridge.SdkBridge;
import app.stats.AdStatsReporter;

import java.util.List;

/**
 * The steps that the mediation SDK's feed and template ads share, in the manner of
 * BannerAdManager: load one ad per AdInfo, show it in a container handed to the host, close and
 * destroy. Subclasses make the SDK calls of their kind and route its callbacks here.
 */
public abstract class MediationViewAds<A> {
    private final String tag;

    public SparseArray<A> ads = new SparseArray<>();
    public SparseArray<FrameLayout> layouts = new SparseArray<>();

    MediationViewAds(String tag) {
        this.tag = tag;
    }

    /** Starts the SDK's load; its listener calls {@link #onLoadError} or {@link #onLoaded}. */
    abstract void load(Application application, MMAdConfig config, AdInfo adInfo);

    /** Shows the ad; its listener calls {@link #onShown}, markClicked, {@link #close} or {@link #onShowError}. */
    abstract void show(A ad, FrameLayout container, AdInfo adInfo);

    abstract void destroy(A ad);

    /** Load step. */
    void request(AdInfo adInfo, int viewHeight) {
        // Without a current activity from SdkBridge, the load error is reported and load is never
        // called, so no SDK callback follows.
        Activity activity = SdkBridge.getManager().getActivity();
        if (activity == null) {
            Log2.logMessage(tag, "no activity");
            adInfo.reportError("load", "no activity", "", "");
            return;
        }
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        // Every request asks for 1080 by 608 images with deeplink support; only the view height
        // differs between callers.
        config.imageWidth = 1080;
        config.imageHeight = 608;
        config.viewHeight = viewHeight;
        load(activity.getApplication(), config, adInfo);
    }

    void onLoadError(AdInfo adInfo, MMAdError error) {
        Log2.logMessage(tag, "load error " + error.errorCode + " " + error.errorMessage);
        adInfo.reportError("load", "", error.errorCode + "", error.externalErrorCode + " " + error.errorMessage);
    }

    void onLoaded(AdInfo adInfo, List<A> list) {
        if (list == null || list.isEmpty()) {
            adInfo.reportError("load", "no ad", "", "");
            return;
        }
        // Only the first ad of the list is kept, and it replaces any ad stored earlier under the
        // same id.
        ads.put(adInfo.getAdId(), list.get(0));
        adInfo.markLoaded();
        adInfo.notifyLoaded();
    }

    /** Show step: the loaded ad goes into a container that the host places. */
    void showIn(AdInfo adInfo, AdViewHost host) {
        A ad = ads.get(adInfo.getAdId());
        // A null host counts as having no activity, so the reason given is "no activity" even when
        // the ad is loaded.
        Activity activity = host == null ? null : host.getActivity();
        if (activity == null || ad == null) {
            Log2.logMessage(tag, "no activity or no loaded ad");
            adInfo.reportError("show", activity == null ? "no activity" : "not loaded", "", "");
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        // The host receives the empty container with the ad type and places it before show fills
        // it.
        host.onViewEvent(container, adInfo.getType());
        // Recording the container before show means that an SDK callback which closes at once
        // still finds and detaches it.
        layouts.put(adInfo.getAdId(), container);
        show(ad, container, adInfo);
    }

    void onShown(AdInfo adInfo) {
        adInfo.markShown();
        AdStatsReporter.reportAdInfo(adInfo);
    }

    void onShowError(AdInfo adInfo, MMAdError error) {
        adInfo.reportError("show", "", error.errorCode + "", error.errorMessage);
        // A show error tears the ad down but never calls complete, unlike close.
        remove(adInfo);
    }

    /** Close step. */
    void close(AdInfo adInfo) {
        // remove runs first, so the ad and its view are already gone when complete is called.
        remove(adInfo);
        adInfo.complete();
    }

    /** Destroy step. */
    void remove(AdInfo adInfo) {
        int adId = adInfo.getAdId();
        A ad = ads.get(adId);
        // Both entries are cleared before destroy and detach, so a second remove for the same id
        // finds nothing and does nothing.
        ads.remove(adId);
        if (ad != null) {
            destroy(ad);
        }
        FrameLayout container = layouts.get(adId);
        layouts.remove(adId);
        if (container != null) {
            ViewUtils.removeFromParent(container);
        }
    }
}
