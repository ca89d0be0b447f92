package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the mediation ad SDK's reward video loader (the SDK and its ad servers cannot be
 * had here). Plain: a load with an ad unit id answers one ad; without one an error.
 */
public class MMAdRewardVideo {
    private final String unitId;

    public MMAdRewardVideo(Application application, String unitId) {
        this.unitId = unitId;
    }

    /**
     * Answers before load returns; the real SDK fetches the video from its servers and answers
     * later.
     */
    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(unitId)) {
            listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.LOAD_NO_UNIT_ID, "no ad unit id"));
            return;
        }
        listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
