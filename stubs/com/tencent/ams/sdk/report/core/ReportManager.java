// Stand-in for the absent core of the ad SDK (com.tencent.ams.sdk.report.core.ReportManager): the ad report library. Plain.
package com.tencent.ams.sdk.report.core;

import android.content.Context;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String config) {
    }

    // The report library fills macros into tracking URLs; the stand-in leaves the URL as it is.
    public String process(String url) {
        return url;
    }
}
