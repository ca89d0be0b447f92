/*
 * Forwards splash-ad calls to the shared SplashAdHelper, which loads and shows the ad. destroy and
 * markFinished act on the AdInfo directly.
 */
package app.ad.fullscreen;

import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;

public class SplashAdBridge {
    public void preload(AdInfo adInfo) {
        SplashAdHelper.getInstance().prepareAd(adInfo);
    }

    public void requestAd(AdInfo ad) {
        SplashAdHelper.getInstance().requestSplashAd(ad);
    }

    public void destroy(AdInfo ad) {
        ad.destroy();
    }

    public boolean hasFeature(String... names) {
        return true;
    }

    public void requestAdWithHost(AdInfo requestAdInfo, AdViewHost adView) {
        SplashAdHelper.getInstance().requestSplash(requestAdInfo, adView);
    }

    public void markFinished(AdInfo adInfo) {
        // Mirrors SplashAdHelper.finishAd for a callback. A null AdInfo is ignored.
        if (adInfo != null) {
            adInfo.markFinished();
            AdController.getInstance4().recordShown(adInfo.getAdKey());
        }
    }
}
