/*
 * Thin front for banner ads that passes load, show and destroy straight to one BannerAdLoader
 * created with the object, so each BannerAd drives a single loader. Loading reports through
 * BannerLoadListener. Showing takes the host activity, the container and a scale, and reports
 * through BannerInteractionListener.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ad.banner.view.BannerAdLoader;

/** Public banner ad: loads a banner for an ad slot, shows it in a host container, refreshes it. */
public class BannerAd {
    public BannerAdLoader loader = new BannerAdLoader();

    public void loadAd(String adSlotId, BannerLoadListener listener) {
        loader.loadBanner(adSlotId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        loader.showBanner(activity, container, scale, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }
}
