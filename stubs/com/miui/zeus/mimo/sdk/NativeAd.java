package com.miui.zeus.mimo.sdk;

/**
 * Stand-in for the ad SDK's public native ad type (the SDK cannot be had here): the listeners
 * that app.ads.nativead.NativeAdLoader / NativeAdBinder call.
 */
public class NativeAd {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }
}
