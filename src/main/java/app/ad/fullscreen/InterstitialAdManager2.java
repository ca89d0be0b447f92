/*
 * Wraps a full-screen interstitial from the mediation SDK for a single ad slot described by an
 * AdInfo: loadAd requests an ad and stores the loaded object under the AdInfo's ad id, and showAd
 * later looks that object up, attaches an interaction listener and displays it on the host's
 * activity. SDK callbacks feed the outcome back into AdInfo (loaded, shown, clicked, closed,
 * failures) and remove finished ads from the shared map. The expected order is loadAd, then showAd
 * with the same AdInfo, then destroyAd or releaseAd.
 */
package app.ad.fullscreen;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.stats.AdStatsReporter;
import app.ads.util.Log2;
import app.ads.util.ThreadUtils;
import app.sdk.bridge.SdkBridge;
import app.config.json.SplashConfig;

public class InterstitialAdManager2 {
    /**
     * One flag for the whole manager, not per ad. showAd resets it, onAdShown sets it and
     * onAdClosed reads it, so a close that arrives without a prior shown callback is not forwarded
     * to AdInfo.
     */
    public boolean adShown;
    /**
     * Loaded ads keyed by AdInfo ad id. An entry is added on load success and removed on close,
     * render failure or releaseAd; destroyAd leaves it in place. Loading the same id twice
     * replaces the earlier entry without destroying it.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

    /**
     * Returns true for any arguments, including none.
     */
    public boolean checkPermissions(String... strArr) {
        return true;
    }

    /**
     * A null AdInfo does nothing. Otherwise the SDK ad is destroyed if one is stored, and the
     * placement is recorded as shown even when no ad was found.
     */
    public void destroyAd(AdInfo adInfo) {
        if (adInfo != null) {
            adInfo.markDestroyed();
            MMFullScreenInterstitialAd mMFullScreenInterstitialAd = this.ads.get(adInfo.getAdId());
            if (mMFullScreenInterstitialAd != null) {
                mMFullScreenInterstitialAd.onDestroy();
            }
            AdController.getInstance4().recordShown(adInfo.getPlacement());
        }
    }

    public void loadAd(AdInfo adInfo) {
        String message = HexDecryptUtils.decrypt(new byte[0], 205) + adInfo.getAdId();
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[0], 43), message);
        // The activity is required because the config passes it to setInsertActivity; without one
        // a failure is reported and no SDK request is made.
        Activity activity = SdkBridge.getManager().getActivity();
        if (activity == null) {
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[0], 132), Base64DecryptUtils.decrypt(new byte[0], 200));
            adInfo.reportFailure(Base64DecryptUtils.decrypt(new byte[0], 42), Base64DecryptUtils.decrypt(new byte[0], 255), "", "");
            return;
        }
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.setInsertActivity(activity);
        // Orientation value 0 means landscape layout
        if (SplashConfig.getInstance().getScreenOrientation() == 0) {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            // For example, orientation 0 gives 1920 wide by 1080 high for both image and view, and
            // any other value, such as 1, gets the swapped 1080 by 1920.
            config.imageHeight = 1080;
            config.imageWidth = 1920;
            config.viewWidth = 1920;
            config.viewHeight = 1080;
        } else {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            config.imageHeight = 1920;
            config.imageWidth = 1080;
            config.viewWidth = 1080;
            config.viewHeight = 1920;
        }
        // A new SDK object is built for each load from the application context and the AdInfo's
        // unit id, and onCreate runs before load.
        MMAdFullScreenInterstitial interstitial = new MMAdFullScreenInterstitial(SdkBridge.getManager().getApplication(), adInfo.getUnitId());
        interstitial.onCreate();
        interstitial.load(config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                String errorText = HexDecryptUtils.decrypt(new byte[0], 8) + error.errorCode
                        + Base64DecryptUtils.decrypt(new byte[0], 230)
                        + error.toString() + Base64DecryptUtils.decrypt(new byte[0], 207) + error.errorMessage;
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[0], 20), errorText);
                AdInfo target = adInfo;
                // Concatenation with an empty string turns the int code into text, so code 3 is
                // reported as "3".
                String errorCode = "" + error.errorCode;
                String errorDetail = HexDecryptUtils.decrypt(new byte[0], 220) + error.externalErrorCode
                        + HexDecryptUtils.decrypt(new byte[0], 101)
                        + error.errorMessage;
                target.reportLoadFailure(Base64DecryptUtils.decrypt(new byte[0], 140), "", errorCode, errorDetail);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                String loadedText = Base64DecryptUtils.decrypt(new byte[0], 91) + adInfo.getAdId();
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[0], 219), loadedText);
                // The ad is stored before notifyLoaded so any caller that reacts by calling showAd
                // finds it in the map.
                InterstitialAdManager2.this.ads.put(adInfo.getAdId(), ad);
                adInfo.markLoaded();
                adInfo.notifyLoaded();
            }
        });
    }

    public void showAd(AdInfo adInfo, AdViewHost adViewHost) {
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[0], 148));
        sb.append(adInfo.getAdId());
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[0], 153), sb.toString());
        // The lookup happens before the activity checks, and both failure branches below report
        // through AdInfo and return without attaching a listener.
        MMFullScreenInterstitialAd mMFullScreenInterstitialAd = this.ads.get(adInfo.getAdId());
        if (adViewHost.getActivity() == null) {
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[0], 118), HexDecryptUtils.decrypt(new byte[0], 36));
            adInfo.reportFailure(Base64DecryptUtils.decrypt(new byte[0], 211), Base64DecryptUtils.decrypt(new byte[0], 65), "", "");
        } else if (mMFullScreenInterstitialAd == null || adViewHost.getActivity() == null) {
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[0], 101), Base64DecryptUtils.decrypt(new byte[0], 84));
            adInfo.reportFailure(Base64DecryptUtils.decrypt(new byte[0], 57), HexDecryptUtils.decrypt(new byte[0], 116), "", "");
        } else {
            // Clears any true value left by an earlier ad so that only this ad's onAdShown can
            // enable the close notification.
            this.adShown = false;
            MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[0], 38), HexDecryptUtils.decrypt(new byte[0], 143));
                    if (InterstitialAdManager2.this.adShown) {
                        adInfo.notifyClosed();
                    }
                    adInfo.markDestroyed();
                    InterstitialAdManager2.this.ads.remove(adInfo.getAdId());
                    mMFullScreenInterstitialAd.onDestroy();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[0], 187), HexDecryptUtils.decrypt(new byte[0], 114));
                    adInfo.markClicked();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(HexDecryptUtils.decrypt(new byte[0], 130));
                    sb.append(adInfo.getAdId());
                    Log2.debugTag(HexDecryptUtils.decrypt(new byte[0], 135), sb.toString());
                    // Set before markShown and the stats report so that a later onAdClosed
                    // forwards notifyClosed.
                    InterstitialAdManager2.this.adShown = true;
                    adInfo.markShown();
                    AdStatsReporter.reportAdInfo(adInfo);
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[0], 129), Base64DecryptUtils.decrypt(new byte[0], 220));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                    Log2.debugTag(HexDecryptUtils.decrypt(new byte[0], 132), HexDecryptUtils.decrypt(new byte[0], 25));
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mMFullScreenInterstitialAd, int i, String str) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(HexDecryptUtils.decrypt(new byte[0], 1));
                    sb.append(i);
                    sb.append(Base64DecryptUtils.decrypt(new byte[0], 207));
                    sb.append(str);
                    Log2.debugTag(HexDecryptUtils.decrypt(new byte[0], 5), sb.toString());
                    AdInfo target = adInfo;
                    String errorType = HexDecryptUtils.decrypt(new byte[0], 224);
                    StringBuilder codeBuilder = new StringBuilder();
                    codeBuilder.append("");
                    codeBuilder.append(i);
                    target.reportFailure(errorType, "", codeBuilder.toString(), str);
                    InterstitialAdManager2.this.ads.remove(adInfo.getAdId());
                    mMFullScreenInterstitialAd.onDestroy();
                }
            };
            mMFullScreenInterstitialAd.setInteractionListener(listener);
            // Show the ad with a short delay
            ThreadUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    mMFullScreenInterstitialAd.showAd(adViewHost.getActivity());
                }
            }, 500L);
        }
    }

    /**
     * Removes the entry first, then destroys the ad. If no ad is stored for the id, the lookup
     * yields null and the resulting exception is swallowed like any other, so the call leaves no
     * trace.
     */
    public void releaseAd(AdInfo adInfo) {
        try {
            int adId = adInfo.getAdId();
            MMFullScreenInterstitialAd mMFullScreenInterstitialAd = this.ads.get(adId);
            this.ads.remove(adId);
            mMFullScreenInterstitialAd.onDestroy();
        } catch (Exception ignored) {
        }
    }
}
