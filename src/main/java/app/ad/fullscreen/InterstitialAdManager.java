/*
 * Keeps interstitial ads by slot id and destroys a slot's ad on request; initialize always returns
 * true.
 */
package app.ad.fullscreen;

import android.util.SparseArray;

import ad.manager.AdInfo;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

public class InterstitialAdManager {

    public SparseArray<MMInterstitialAd> interstitialAds = new SparseArray<>();

    public boolean initialize(String... keys) {
            return true;
        }

    /**
     * Removes the entry before calling onDestroy; any exception is caught.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            int slotId = adInfo.getSlotId();
            MMInterstitialAd targetAd = interstitialAds.get(slotId);
            interstitialAds.remove(slotId);
            targetAd.onDestroy();
        } catch (Exception e) {
        }
    }
}
