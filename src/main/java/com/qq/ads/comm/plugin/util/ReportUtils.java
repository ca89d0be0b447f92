/*
 * Maps interstitial, load and show lifecycle moments to fixed ReportHelper event ids. Errors and
 * timings go as ReportParams, and some timing calls pass straight through to ReportTimes. Most
 * methods are one-line forwards that differ only in the event id and in which argument slot
 * carries the integer code.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.report.ReportParams;

public class ReportUtils {
    /**
     * Each argument is added only when non-null, so two nulls give empty params.
     */
    public static ReportParams buildErrorParams(Exception e, String windowName) {
        ReportParams reportParams = new ReportParams();
        if (e != null) {
            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 29), e.getMessage());
        }
        if (windowName != null) {
            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 77), windowName);
        }
        return reportParams;
    }

    /**
     * Event ids: fullscreen interstitial 1030009 from the sdk or 1030007 otherwise, plain
     * interstitial 1031007 from the sdk or 1031008 otherwise. Any other product type returns
     * without reporting.
     */
    public static void reportInterstitialError(AdProductType productType, boolean sdk, AdRequestInfo adRequestInfo, int adcovertype, Exception e) {
        int eventId;
        if (productType == AdProductType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            if (sdk) {
                eventId = 1030009;
            } else {
                eventId = 1030007;
            }
        } else if (productType != AdProductType.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            if (sdk) {
                eventId = 1031007;
            } else {
                eventId = 1031008;
            }
        }
        // Error details go only with non-sdk reports, and always without a window name.
        ReportHelper.reportEvent(eventId, adRequestInfo, Integer.valueOf(adcovertype), sdk ? null : buildErrorParams(e, null));
    }

    public static void reportLoadStart(AdItem item) {
        ReportHelper.report(1130103, AdRequestInfo.from(item));
    }

    /**
     * Sends the error code and both timestamps as params under event 1130105; no duration is
     * computed here.
     */
    public static void reportLoadDuration(AdItem adItem, int errorCode, long startTime, long endTime) {
        ReportHelper.report(1130105, AdRequestInfo.from(adItem), null, null, new ReportParams().put(HexDecryptUtils.decrypt(new byte[]{}, 199), Integer.valueOf(errorCode)).put(Base64DecryptUtils.decrypt(new byte[]{}, 20), Long.valueOf(startTime)).put(HexDecryptUtils.decrypt(new byte[]{}, 147), Long.valueOf(endTime)));
    }

    /**
     * Shares event 1401007 with reportShowEnd; the value 1001 marks the start and 1002 the end.
     */
    public static void reportShowStart(AdRequestInfo adRequestInfo) {
        ReportHelper.reportEvent(1401007, adRequestInfo, Integer.valueOf(1001));
    }

    public static void reportShowCode(AdRequestInfo adRequestInfo, int alertShowCode) {
        ReportHelper.report(9411007, adRequestInfo, Integer.valueOf(alertShowCode));
    }

    /**
     * Both duration calls pass straight through; ReportTimes decides how the single value or the
     * start-end pair is used.
     */
    public static void reportDuration(AdRequestInfo adRequestInfo, long duration) {
        ReportTimes.reportDuration(adRequestInfo, duration);
    }

    public static void reportDurationRange(AdRequestInfo adRequestInfo, long start, long end) {
        ReportTimes.reportDuration(adRequestInfo, start, end);
    }

    public static void reportWithParams(AdRequestInfo adRequestInfo, ReportParams params) {
        ReportHelper.report(9411005, adRequestInfo, Integer.valueOf(3), params);
    }

    /**
     * Success reports 1030023 and failure 1030022, with no extra data.
     */
    public static void reportResult(boolean success, AdRequestInfo adRequestInfo) {
        ReportHelper.report(success ? 1030023 : 1030022, adRequestInfo);
    }

    /**
     * A separate id pair from reportResult: 1030020 on success and 1030017 on failure, with params
     * attached.
     */
    public static void reportResultWithParams(boolean success, AdRequestInfo adRequestInfo, ReportParams reportParams) {
        ReportHelper.report(success ? 1030020 : 1030017, adRequestInfo, null, null, reportParams);
    }

    /**
     * Same params shape as reportLoadDuration, with the cover type in place of an error code,
     * under event 1130104.
     */
    public static void reportLoadResult(AdItem adItem, int adcovertype, long startTime, long endTime) {
        ReportHelper.report(1130104, AdRequestInfo.from(adItem), null, null, new ReportParams().put(Base64DecryptUtils.decrypt(new byte[]{}, 208), Integer.valueOf(adcovertype)).put(HexDecryptUtils.decrypt(new byte[]{}, 215), Long.valueOf(startTime)).put(HexDecryptUtils.decrypt(new byte[]{}, 76), Long.valueOf(endTime)));
    }

    public static void reportShowEnd(AdRequestInfo adRequestInfo) {
        ReportHelper.reportEvent(1401007, adRequestInfo, Integer.valueOf(1002));
    }

    /**
     * Like the other code reporters, the code goes in the third argument of the three-argument
     * report.
     */
    public static void reportClickCode(AdRequestInfo adRequestInfo, int clickCode) {
        ReportHelper.report(9411006, adRequestInfo, Integer.valueOf(clickCode));
    }

    public static void reportTimeA(AdRequestInfo adRequestInfo, long timea) {
        ReportTimes.reportTimeA(adRequestInfo, timea);
    }

    public static void reportEndA(AdRequestInfo adRequestInfo) {
        ReportHelper.report(1401005, adRequestInfo);
    }

    public static void reportCodeC(AdRequestInfo adRequestInfo, int code) {
        ReportHelper.report(9411004, adRequestInfo, Integer.valueOf(code));
    }

    public static void reportTimeB(AdRequestInfo adRequestInfo, long timeb) {
        ReportTimes.reportTimeB(adRequestInfo, timeb);
    }

    /**
     * Always reports the fixed value 3 under event 9411009.
     */
    public static void reportCountThree(AdRequestInfo adRequestInfo) {
        ReportHelper.report(9411009, adRequestInfo, Integer.valueOf(3));
    }

    public static void reportCodeD(AdRequestInfo adRequestInfo, int code) {
        ReportHelper.report(9411008, adRequestInfo, Integer.valueOf(code));
    }

    public static void reportTimeC(AdRequestInfo adRequestInfo, long timec) {
        ReportTimes.reportTimeC(adRequestInfo, timec);
    }

    public static void reportEndE(AdRequestInfo adRequestInfo) {
        ReportHelper.report(1401000, adRequestInfo);
    }

    public static void reportCodeE(AdRequestInfo adRequestInfo, int code) {
        ReportHelper.report(9411002, adRequestInfo, Integer.valueOf(code));
    }

    public static void reportEndF(AdRequestInfo adRequestInfo) {
        ReportHelper.report(1401002, adRequestInfo);
    }

    public static void reportCodeF(AdRequestInfo adRequestInfo, int code) {
        ReportHelper.report(9411000, adRequestInfo, Integer.valueOf(code));
    }

    public static void reportEndG(AdRequestInfo adRequestInfo) {
        ReportHelper.report(1030013, adRequestInfo);
    }

    public static void reportCodeG(AdRequestInfo adRequestInfo, int code) {
        ReportHelper.report(9411001, adRequestInfo, Integer.valueOf(code));
    }

    public static void reportCodeH(AdRequestInfo adRequestInfo, int code) {
        ReportHelper.report(9411003, adRequestInfo, Integer.valueOf(code));
    }

    public static void reportCodeI(AdRequestInfo adRequestInfo, int code) {
        // Unlike the other code reporters, this one passes the code in the fourth argument of the
        // five-argument report, leaving the third null.
        ReportHelper.report(1401001, adRequestInfo, null, Integer.valueOf(code), null);
    }
}
