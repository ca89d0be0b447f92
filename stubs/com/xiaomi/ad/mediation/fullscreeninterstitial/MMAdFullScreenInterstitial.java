package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the mediation ad SDK's full-screen interstitial loader (the SDK and its ad
 * servers cannot be had here). Plain: a load with an ad unit id answers one ad; without one an
 * error.
 */
public class MMAdFullScreenInterstitial {
    private final String unitId;

    public MMAdFullScreenInterstitial(Application application, String unitId) {
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    /**
     * Answers before load returns; the real SDK fetches the ad from its servers and answers later.
     */
    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        if (TextUtils.isEmpty(unitId)) {
            listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.LOAD_NO_UNIT_ID, "no ad unit id"));
            return;
        }
        listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
