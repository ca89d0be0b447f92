package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for one loaded mediation reward video (the SDK cannot be had here): showing it reports
 * it shown; watching, the reward and closing are left to the user (nothing plays here).
 */
public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener listener;
    private boolean destroyed;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (listener == null) {
            return;
        }
        if (activity == null || destroyed) {
            listener.onAdError(this, new MMAdError(MMAdError.SHOW_NO_CONTAINER, "cannot show"));
            return;
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        destroyed = true;
    }

    public interface RewardVideoAdInteractionListener {
        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdShown(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }
}
