package com.miui.zeus.mimo.sdk;

/**
 * Stand-in for the ad network SDK's public reward video type (the SDK cannot be had here): the
 * load listener that RewardVideoAdLoader calls and the interaction listener that the reward
 * Activities (ad.reward.RewardVideoAdActivity) call.
 */
public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdFailed(String message);

        void onVideoComplete();

        void onReward();

        void onAdDismissed();
    }
}
