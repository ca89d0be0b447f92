/*
 * Fixes the event type to "back" and passes every other argument unchanged to PageDataTask, which
 * builds, stores and reports the page and the event.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

// A page-back event posted by ReportData.createBackData.
class BackDataTask extends PageDataTask {
    BackDataTask(String currentPageName, String nextPageName, String pageEventName, String refName,
                 String refPageEventName, String itemName, String eventId, List<ItemBean> eventValue) {
        super("back", currentPageName, nextPageName, pageEventName, refName, refPageEventName, itemName, eventId, eventValue);
    }
}
