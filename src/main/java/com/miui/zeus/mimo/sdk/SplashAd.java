/*
 * Thin front for splash ads: one call hands loading and showing to a single SplashAdManager made
 * with the object, and destroy releases it. Results come back through SplashAdListener, from load
 * through show, click and dismissal, as well as load and render failures.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.splash.SplashAdManager;

/** Public splash ad: loads the ad of a position and shows it in the host container. */
public class SplashAd {
    public SplashAdManager manager = new SplashAdManager();

    public void loadAndShow(ViewGroup container, String adPositionId, SplashAdListener listener) {
        manager.loadSplashAd(container, adPositionId, listener);
    }

    public void destroy() {
        manager.release();
    }

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
