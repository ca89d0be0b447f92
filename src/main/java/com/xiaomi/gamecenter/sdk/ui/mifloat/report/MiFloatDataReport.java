/*
 * Builds one event with fixed page name, event name and id and hands it to the shared stats
 * collector as a page view; no state is kept, so each call counts again.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

// Stats of the floating ball: one page view each time it (or its menu) is shown.
public class MiFloatDataReport {
    public static void reportShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName("float").curpageEventName("show").curpageEventId("float_show").build());
    }
}
