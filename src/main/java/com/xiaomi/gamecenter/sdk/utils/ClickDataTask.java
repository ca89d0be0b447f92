/*
 * Fixes the event type to "click" and passes every other argument unchanged to PageDataTask, which
 * builds, stores and reports the page and the event.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

// A page-click event posted by ReportData.createClickData.
class ClickDataTask extends PageDataTask {
    ClickDataTask(String currentPageName, String nextPageName, String pageEventName, String refName,
                 String refPageEventName, String itemName, String eventId, List<ItemBean> eventValue) {
        super("click", currentPageName, nextPageName, pageEventName, refName, refPageEventName, itemName, eventId, eventValue);
    }
}
