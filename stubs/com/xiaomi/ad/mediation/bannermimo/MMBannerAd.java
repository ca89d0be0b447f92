package com.xiaomi.ad.mediation.bannermimo;

import android.view.ViewGroup;

/**
 * Stand-in for one loaded mediation banner (the SDK cannot be had here): shows in its container,
 * or reports a render failure when it has none.
 */
public class MMBannerAd {
    private final ViewGroup container;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        if (container == null) {
            listener.onAdRenderFail(com.xiaomi.ad.mediation.MMAdError.SHOW_NO_CONTAINER, "no banner container");
            return;
        }
        // Adds no view; the SDK renders the banner into this container.
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
