/*
 * Static helpers that each send one event through ReportHelper.report, passing the ad request, a
 * null third argument and a ReportParams built on the spot. The event id alone tells the receiver
 * which measurement the values belong to.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.report.ReportParams;

// Timing reports of an ad's show: each is a report event carrying the measured times.
public class ReportTimes {
    // Event ids of the timing reports (the SDK's own ids are not known here).
    public static final int EVENT_DURATION = 1401100;
    /**
     * The ids follow EVENT_DURATION in sequence, so each time kind is its own event rather than a
     * param naming it.
     */
    public static final int EVENT_TIME_A = 1401101;
    public static final int EVENT_TIME_B = 1401102;
    public static final int EVENT_TIME_C = 1401103;

    public static void reportDuration(AdRequestInfo adRequestInfo, long duration) {
        ReportHelper.report(EVENT_DURATION, adRequestInfo, null, new ReportParams().put("duration", duration));
    }

    public static void reportDuration(AdRequestInfo adRequestInfo, long start, long end) {
        // The three-argument form sends start, end and their difference: start 1000 and end 1350
        // give duration 350, and a negative duration is sent unchanged when end precedes start.
        ReportHelper.report(EVENT_DURATION, adRequestInfo, null,
                new ReportParams().put("start", start).put("end", end).put("duration", end - start));
    }

    public static void reportTimeA(AdRequestInfo adRequestInfo, long time) {
        ReportHelper.report(EVENT_TIME_A, adRequestInfo, null, new ReportParams().put("time", time));
    }

    public static void reportTimeB(AdRequestInfo adRequestInfo, long time) {
        ReportHelper.report(EVENT_TIME_B, adRequestInfo, null, new ReportParams().put("time", time));
    }

    public static void reportTimeC(AdRequestInfo adRequestInfo, long time) {
        ReportHelper.report(EVENT_TIME_C, adRequestInfo, null, new ReportParams().put("time", time));
    }
}
