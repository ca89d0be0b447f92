package com.miui.zeus.mimo.sdk;

/**
 * Stand-in for the ad network SDK's public feed ad type (the SDK cannot be had here): only the two
 * listener interfaces that ads.feed.loader.FeedAdLoader / FeedAdController call back.
 */
public class FeedAd {
    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
