package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Stand-in for the ad SDK's interstitial screen controller (the SDK's screens cannot be had
 * here; its members keep the SDK's short names). Plain: it keeps what it is to show and drops it
 * on e(); it draws nothing.
 */
public class InterstitialUIController {
    public Activity activity;
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdInteractionListener listener;
    public Bitmap cover;

    /** Shows the ad on the Activity. */
    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    /** Destroys the screen. */
    public void e() {
        activity = null;
        adInfo = null;
        listener = null;
        cover = null;
    }
}
