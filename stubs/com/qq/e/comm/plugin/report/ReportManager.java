// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.report.ReportManager): the report queue. Plain: nothing to send.
package com.qq.e.comm.plugin.report;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    // Sends the queued report events; the stand-in hands them on at once, so nothing is queued.
    public void flush() {
    }
}
