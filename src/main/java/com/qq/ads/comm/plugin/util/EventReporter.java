/*
 * Builds and sends two kinds of event reports through ReportHelper. Both set the time, use the
 * page code as the event type and attach the ad request info, then add params. reportDetailed uses
 * event id 2020001 and sends the platform id from the SDK settings next to the element id.
 * reportBasic uses 2020002 and sends only the element id.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportBuilder;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.report.ReportParams;

public class EventReporter {

  public static void reportDetailed(long timeInSeconds, int pageCode,
      String elementId, AdRequestInfo adRequestInfo) {
    // timeInSeconds goes to setTime unchanged; no unit conversion happens here.
    ReportBuilder builder =
        new ReportBuilder(2020001)
            .setTime(timeInSeconds).setEventType(pageCode);
    builder.setAdInfo(adRequestInfo);
    int sId = AdSdkContext.getInstance().getSettings().getPlatformId();
    ReportParams reportParams = new ReportParams().put(Base64DecryptUtils.decrypt(new byte[]{}, 13), sId).put(
        Base64DecryptUtils.decrypt(new byte[]{}, 28), elementId);
    builder.setParams(reportParams);
    ReportHelper.report(builder);
  }

  public static void reportBasic(long timeInSeconds, int pageCode,
      String elementId, AdRequestInfo adRequestInfo) {
    ReportBuilder builder =
        new ReportBuilder(2020002)
            .setTime(timeInSeconds).setEventType(pageCode);
    builder.setAdInfo(adRequestInfo);
    ReportParams reportParams = new ReportParams().put(Base64DecryptUtils.decrypt(new byte[]{}, 203), elementId);
    builder.setParams(reportParams);
    ReportHelper.report(builder);
  }
}
