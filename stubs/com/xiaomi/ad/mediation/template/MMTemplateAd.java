package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for one loaded mediation template ad (the SDK cannot be had here): showing it in a
 * container reports it shown; without a container, or once destroyed, it reports an error.
 */
public class MMTemplateAd {
    private boolean destroyed;

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        if (container == null || destroyed) {
            listener.onAdError(new MMAdError(MMAdError.SHOW_NO_CONTAINER, "cannot show"));
            return;
        }
        // Adds no view; the SDK renders the ad into the container.
        listener.onAdShown();
    }

    public void destroy() {
        destroyed = true;
    }

    public interface TemplateAdInteractionListener {
        void onAdShown();

        void onAdClicked();

        void onAdClosed();

        void onAdError(MMAdError error);
    }
}
