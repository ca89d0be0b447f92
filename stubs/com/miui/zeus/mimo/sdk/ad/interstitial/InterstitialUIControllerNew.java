package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

/**
 * Stand-in for the ad SDK's newer interstitial screen controller (the SDK's screens cannot be had
 * here): as {@link InterstitialUIController}, and it also keeps the cover frame of the ad's video.
 */
public class InterstitialUIControllerNew extends InterstitialUIController {

    /** The cover frame of the ad's video. */
    public void a(Bitmap cover) {
        this.cover = cover;
    }
}
