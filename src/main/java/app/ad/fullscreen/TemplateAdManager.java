/*
 * Loads and shows template ads through MediationViewAds with the same steps as feed ads. Requests
 * always carry a view height of 0, and there is no hostless path: showing needs a host passed to
 * onAdShown. dismissAd closes and completes the AdInfo, while forgetAd only tears down the ad and
 * its container.
 */
package app.ad.fullscreen;

import android.app.Application;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;

import java.util.List;

/**
 * Template ads of the mediation SDK, for the template type SyncManager routes here.
 */
public class TemplateAdManager extends MediationViewAds<MMTemplateAd> {

    public TemplateAdManager() {
        super("TemplateAdManager");
    }

    /**
     * The arguments are ignored, and the answer is always true.
     */
    public boolean isAllowed(String... args) {
        return true;
    }

    public void scheduleAdRequest(AdInfo adInfo) {
        // A view height of 0 is sent in the config, where feed ads send maxHeight.
        request(adInfo, 0);
    }

    @Override
    void load(Application application, MMAdConfig config, final AdInfo adInfo) {
        MMAdTemplate template = new MMAdTemplate(application, adInfo.getAdUnitId());
        template.onCreate();
        template.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                onLoadError(adInfo, error);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                onLoaded(adInfo, list);
            }
        });
    }

    /**
     * This starts the show step rather than reacting to one: it places the loaded ad in the host's
     * container, and it reports a show error if the host has no activity or nothing is loaded.
     */
    public void onAdShown(AdInfo adInfo, AdViewHost host) {
        showIn(adInfo, host);
    }

    @Override
    void show(MMTemplateAd ad, FrameLayout container, final AdInfo adInfo) {
        ad.show(container, new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShown() {
                onShown(adInfo);
            }

            @Override
            public void onAdClicked() {
                adInfo.markClicked();
            }

            @Override
            public void onAdClosed() {
                close(adInfo);
            }

            @Override
            public void onAdError(MMAdError error) {
                onShowError(adInfo, error);
            }
        });
    }

    @Override
    void destroy(MMTemplateAd ad) {
        ad.destroy();
    }

    public void dismissAd(AdInfo adInfo) {
        close(adInfo);
    }

    public void forgetAd(AdInfo adInfo) {
        remove(adInfo);
    }
}
