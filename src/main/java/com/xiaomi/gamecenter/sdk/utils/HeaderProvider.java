/*
 * Does nothing until ReportData.header exists, so initHeader only ever refreshes a header that is
 * already built.
 */
package com.xiaomi.gamecenter.sdk.utils;

// Given to the data SDK at init: it runs this before each send to refresh the header's time,
// network, fuid and SDK type (ReportData.initHeader).
public class HeaderProvider implements Runnable {
    @Override
    public void run() {
        if (ReportData.header != null) {
            ReportData.initHeader();
        }
    }
}
