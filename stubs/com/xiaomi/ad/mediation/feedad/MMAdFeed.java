package com.xiaomi.ad.mediation.feedad;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mediation ad SDK's feed (native) ad loader (the SDK and its ad servers cannot be had
 * here). Plain: a load with an ad unit id answers one ad; without one an error.
 */
public class MMAdFeed {
    private final String unitId;

    public MMAdFeed(Application application, String unitId) {
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    /**
     * Answers before load returns; the real SDK fetches the ad from its servers and answers later.
     */
    public void load(MMAdConfig config, FeedAdListener listener) {
        if (TextUtils.isEmpty(unitId)) {
            listener.onFeedAdLoadError(new MMAdError(MMAdError.LOAD_NO_UNIT_ID, "no ad unit id"));
            return;
        }
        List<MMFeedAd> ads = new ArrayList<>();
        ads.add(new MMFeedAd());
        listener.onFeedAdLoaded(ads);
    }

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }
}
