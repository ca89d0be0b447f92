package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the mediation ad SDK's splash ad (the SDK and its ad servers cannot be had here).
 * Plain: a load with an ad unit id and a splash container reports the ad shown; otherwise an
 * error. Dismissal is left to the user (nothing here ends the splash).
 */
public class MMAdSplash {
    private final String unitId;

    public MMAdSplash(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    /**
     * Answers before returning and draws nothing; the SDK fetches the splash, shows it in the
     * container, then answers.
     */
    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        if (TextUtils.isEmpty(unitId)) {
            listener.onError(new MMAdError(MMAdError.LOAD_NO_UNIT_ID, "no ad unit id"));
        } else if (config.getSplashContainer() == null) {
            listener.onError(new MMAdError(MMAdError.SHOW_NO_CONTAINER, "no splash container"));
        } else {
            listener.onAdShow();
        }
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdSkip();

        void onAdClicked();

        void onError(MMAdError error);
    }
}
