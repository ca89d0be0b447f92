package com.miui.zeus.mimo.sdk;

/**
 * Stand-in for the ad SDK's public interstitial type (the SDK cannot be had here): the load
 * listener that app.ad.interstitial.InterstitialAdLoader calls and the interaction listener it
 * hands to the interstitial UI.
 */
public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
    }
}
