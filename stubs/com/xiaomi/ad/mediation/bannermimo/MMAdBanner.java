package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation ad SDK's banner loader (the SDK and its ad servers cannot be had
 * here). Plain: a load with an ad unit id answers one banner that shows in the config's
 * container; without a unit id it answers an error.
 */
public class MMAdBanner {
    private final String unitId;

    public MMAdBanner(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    /**
     * Answers before load returns; the real SDK fetches the banner from its servers and answers
     * later.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        if (TextUtils.isEmpty(unitId)) {
            listener.onBannerAdLoadError(new MMAdError(MMAdError.LOAD_NO_UNIT_ID, "no ad unit id"));
            return;
        }
        List<MMBannerAd> ads = new ArrayList<>();
        ads.add(new MMBannerAd(config.getBannerContainer()));
        listener.onBannerAdLoaded(ads);
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
