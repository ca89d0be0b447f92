/*
 * Base for the view, click and back tasks, which differ only in the type string passed up. Its run
 * replaces ReportData's shared page and event state, so tasks must run one at a time and in call
 * order to keep lastPb and pb in step. It then reports the new page and event at once.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/**
 * A page event posted by ReportData (view, click, back): builds the page and the event from the
 * call, keeps them as ReportData's current ones (the page also in this session's page list) and
 * hands them with the header to the data SDK.
 */
abstract class PageDataTask implements Runnable {
    private final String type;
    /**
     * Kept as given until run, where they fill the PageBean and EventBean. The list in eventValue
     * is held by reference, not copied.
     */
    private final String currentPageName, nextPageName, pageEventName, refName, refPageEventName, itemName, eventId;
    private final List<ItemBean> eventValue;

    PageDataTask(String type, String currentPageName, String nextPageName, String pageEventName, String refName,
                 String refPageEventName, String itemName, String eventId, List<ItemBean> eventValue) {
        this.type = type;
        this.currentPageName = currentPageName;
        this.nextPageName = nextPageName;
        this.pageEventName = pageEventName;
        this.refName = refName;
        this.refPageEventName = refPageEventName;
        this.itemName = itemName;
        this.eventId = eventId;
        this.eventValue = eventValue;
    }

    @Override
    public void run() {
        PageBean page = new PageBean(currentPageName, refName, refPageEventName);
        // The old page must be saved before pb is overwritten, or lastPb would point at the new
        // page. For example, after pages A then B, lastPb is A and pb is B.
        ReportData.lastPb = ReportData.pb;
        ReportData.pb = page;
        // With no page list started the page is still reported, but it is not recorded in the
        // list.
        if (ReportData.plb != null) {
            ReportData.plb.add(page);
        }
        // Page events always carry a value of 0, unlike the anti-addiction task, which passes its
        // play time.
        ReportData.eb = new EventBean(type, pageEventName, itemName, eventId, nextPageName, eventValue, 0);
        DataSDK.report(ReportData.header != null ? ReportData.header : DataSDK.getHeader(), page, ReportData.eb);
    }
}
