/*
 * Fixes the event type to "view" and passes every other argument unchanged to PageDataTask, which
 * builds, stores and reports the page and the event.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

// A page-view event posted by ReportData.createViewData.
class ViewDataTask extends PageDataTask {
    ViewDataTask(String currentPageName, String nextPageName, String pageEventName, String refName,
                 String refPageEventName, String itemName, String eventId, List<ItemBean> eventValue) {
        super("view", currentPageName, nextPageName, pageEventName, refName, refPageEventName, itemName, eventId, eventValue);
    }
}
