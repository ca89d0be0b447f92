package com.xiaomi.ad.mediation.interstitialad;

/** Stand-in for the mediation ad SDK's legacy interstitial ad (the SDK cannot be had here). */
public class MMInterstitialAd {
    public void onDestroy() {
    }
}
