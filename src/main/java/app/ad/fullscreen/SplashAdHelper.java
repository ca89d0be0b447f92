/*
 * Loads and shows a full-screen splash ad through the mediation SDK's MMAdSplash. Both entry
 * points store the AdInfo in adCallback and pass its placement id to loadSplash. loadSplash picks
 * an activity, builds a FrameLayout container and starts the load with a listener. Listener events
 * go to adCallback when it is set, otherwise to AdInfo.dispatchCallback by ad unit id. Dismiss,
 * skip, error and a missing activity all end in finishAd. All state lives in one lazily created
 * instance, so each new request overwrites the previous callback, unit id and container.
 */
package app.ad.fullscreen;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import app.stats.AdStatsReporter;
import app.sdk.bridge.SdkBridge;
import app.config.json.SplashConfig;
import app.ads.util.Log2;
import ads.support.device.ViewUtils;

public class SplashAdHelper {
    public static SplashAdHelper instance;
    /**
     * Filled only on requests without a host, and kept from the last such request.
     */
    public View splashView;
    /**
     * Replaced on every load that finds an activity, and detached by finishAd.
     */
    public FrameLayout splashContainer;
    /**
     * Never cleared here, so later events reach whichever AdInfo was stored last.
     */
    public AdInfo adCallback;
    public String adUnitId; // 广告位ID
    public String logPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 241);

    public static SplashAdHelper getInstance() {
        if (instance == null) instance = new SplashAdHelper();
        return instance;
    }

    public void prepareAd(AdInfo callback) {
    }

    /**
     * With a host, the host supplies the activity and receives the container.
     */
    public void requestSplash(AdInfo callback, AdViewHost adView) {
        this.adCallback = callback;
        String adUnitId = callback.getPlacementId();
        loadSplash(adUnitId, adView);
    }

    public final void loadSplash(String adUnitId, AdViewHost adView) {
        Activity currentActivity = null;
        if (adView != null) {
            currentActivity = adView.getActivity();
        } else {
            currentActivity = SdkBridge.getManager().getActivity();
        }
        // this.adUnitId still holds the previous request's value here, or null on the first
        // request, because it is assigned only after this check. finishAd still runs so completion
        // is recorded.
        if (currentActivity == null) {
            if (adCallback != null) {
                adCallback.notifyResult(HexDecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 193), "", "");
            } else {
                AdInfo.dispatchCallback(Base64DecryptUtils.decrypt(new byte[]{}, 137), AdInfo.AdCallbackType.ERROR, this.adUnitId);
            }
            finishAd();
            return;
        }
        Activity activity = currentActivity;
        String actualAdUnitId = adUnitId;
        // Stored in the field because the listener and finishAd read it after this method returns.
        this.adUnitId = actualAdUnitId;
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 41), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 40) + this.adUnitId);
        MMAdSplash mmAdSplash = new MMAdSplash(activity, this.adUnitId);
        MMAdConfig adConfig = new MMAdConfig();
        // Asks for a 1080 by 1920 portrait creative and allows deep links.
        adConfig.imageWidth = (1080);
        adConfig.imageHeight = (1920);
        adConfig.supportDeeplink = (true);

        adConfig.splashAdTimeOut = (6000);
        adConfig.setSplashActivity(activity);
        splashContainer = new FrameLayout(activity);
        // Failures here are only printed and the load still starts. If the failure comes before
        // setSplashContainer, the SDK gets no container.
        try {
            if (adView != null) {
                adView.onViewEvent(splashContainer, HexDecryptUtils.decrypt(new byte[]{}, 0));
            } else {
                // The optional configured view fills the container, where -1 means MATCH_PARENT.
                // The container is then added to a layout that AdManager provides.
                splashView = SplashConfig.getInstance().createView(SdkBridge.getManager().getTopActivity(), false);
                if (splashView != null) {
                    splashContainer.addView(splashView, new FrameLayout.LayoutParams(-1, -1));
                }
                AdManager.getManager().getLayout(Base64DecryptUtils.decrypt(new byte[]{}, 4))
                        .addView(splashContainer, new ViewGroup.LayoutParams(-1, -1));
            }
            adConfig.setSplashContainer(splashContainer);
            adConfig.sloganColor = (Color.WHITE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 203), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 161));
        mmAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 39), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 136));
                if (adCallback != null) {
                    AdStatsReporter.reportAdInfo(adCallback);
                    adCallback.markShown();
                    adCallback.notifyShown();
                } else {
                    AdInfo.dispatchCallback(HexDecryptUtils.decrypt(new byte[]{}, 128), AdInfo.AdCallbackType.SHOW, SplashAdHelper.this.adUnitId);
                    AdInfo.dispatchCallback(Base64DecryptUtils.decrypt(new byte[]{}, 132), AdInfo.AdCallbackType.SHOWN, SplashAdHelper.this.adUnitId);
                }
            }

            @Override
            public void onAdDismissed() {
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 171), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 110));
                if (adCallback != null) {
                    adCallback.notifyClosed();
                }
                finishAd();
            }

            @Override
            public void onAdSkip() {
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 129), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 109));
                if (adCallback != null) {
                    adCallback.notifyClosed();
                }
                finishAd();
            }

            @Override
            public void onAdClicked() {
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 43), logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 134));
                if (adCallback != null) {
                    adCallback.notifyClicked();
                } else {
                    AdInfo.dispatchCallback(HexDecryptUtils.decrypt(new byte[]{}, 251), AdInfo.AdCallbackType.CLICK, SplashAdHelper.this.adUnitId);
                }
            }

            @Override
            public void onError(MMAdError error) {
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 110), logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 108) + error.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 18) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 141) + error.errorMessage);
                if (adCallback != null) {
                    adCallback.notifyResult(Base64DecryptUtils.decrypt(new byte[]{}, 191), "", String.valueOf(error.errorCode),
                            Base64DecryptUtils.decrypt(new byte[]{}, 95) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 147) + error.errorMessage);
                } else {
                    AdInfo.dispatchCallback(Base64DecryptUtils.decrypt(new byte[]{}, 203), AdInfo.AdCallbackType.ERROR, SplashAdHelper.this.adUnitId);
                }
                finishAd();
            }
        });
    }

    /**
     * The ad key is recorded as shown before the AdInfo is marked finished. Without a callback,
     * DISMISS is dispatched instead. splashContainer is still null if the first request stopped
     * before creating it.
     */
    public final void finishAd() {
        if (adCallback != null) {
            AdController.getInstance4().recordShown(adCallback.getAdKey());
            adCallback.markFinished();
        } else {
            AdInfo.dispatchCallback(HexDecryptUtils.decrypt(new byte[]{}, 224), AdInfo.AdCallbackType.DISMISS, adUnitId);
        }
        ViewUtils.removeFromParent(splashContainer);
    }

    /**
     * Without a host, the SDK bridge supplies the activity.
     */
    public void requestSplashAd(AdInfo requestAdInfo) {
        this.adCallback = requestAdInfo;
        String adUnitId = requestAdInfo.getPlacementId();

        loadSplash(adUnitId, null);
    }
}
