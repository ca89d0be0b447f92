package com.xiaomi.ad.mediation.template;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation ad SDK's template ad loader (the SDK and its ad servers cannot be had
 * here). Plain: a load with an ad unit id answers one ad; without one an error.
 */
public class MMAdTemplate {
    private final String unitId;

    public MMAdTemplate(Application application, String unitId) {
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    /**
     * Answers before load returns; the real SDK fetches the ad from its servers and answers later.
     */
    public void load(MMAdConfig config, TemplateAdListener listener) {
        if (TextUtils.isEmpty(unitId)) {
            listener.onTemplateAdLoadError(new MMAdError(MMAdError.LOAD_NO_UNIT_ID, "no ad unit id"));
            return;
        }
        List<MMTemplateAd> ads = new ArrayList<>();
        ads.add(new MMTemplateAd());
        listener.onTemplateAdLoaded(ads);
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }
}
