/*
 * Reports one anti-addiction event to the data SDK when it is run. It replaces ReportData's
 * current event and sends it with the current page. The header is ReportData's own, or the data
 * SDK's when none has been built.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

// An anti-addiction event posted by ReportData.createAntiData: the game's app id, the page it
// leads to and the value (play time), on the current page.
class AntiDataTask implements Runnable {
    private final long eventValue;
    private final String appId;
    private final String nextPageName;

    AntiDataTask(long eventValue, String appId, String nextPageName) {
        this.eventValue = eventValue;
        this.appId = appId;
        this.nextPageName = nextPageName;
    }

    @Override
    public void run() {
        // The page is not changed here: the event is reported against whatever ReportData.pb the
        // last page event left, which may be null.
        ReportData.eb = new EventBean("anti", appId, null, null, nextPageName, null, eventValue);
        DataSDK.report(ReportData.header != null ? ReportData.header : DataSDK.getHeader(), ReportData.pb, ReportData.eb);
    }
}
