/*
 * Reads on/off switches from the SDK settings and sends report URLs through the report manager.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.tencent.ams.sdk.report.core.ReportManager;

public class AdSdkHelper {

  /**
   * A missing setting counts as 0, so each of these three methods returns true unless its setting
   * holds a non-zero value.
   */
  public static boolean isFeatureAOff() {
    return AdSdkContext.getInstance().getSettings()
        .getInt(HexDecryptUtils.decrypt(new byte[]{}, 76), 0) == 0;
  }

  public static boolean isFeatureBOff() {
    return AdSdkContext.getInstance().getSettings()
        .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 68), 0) == 0;
  }

  public static boolean isFeatureCOff() {
    return AdSdkContext.getInstance().getSettings()
        .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 87), 0) == 0;
  }

  public static void reportAndSubmit(String url) {
    // Reporting is on by default, since a missing setting gives 1. It is skipped only when the
    // switch is 0 or the URL is empty.
    if (AdSdkContext.getInstance().getSettings()
        .getInt(HexDecryptUtils.decrypt(new byte[]{}, 58), 1) == 0
    ) {
      return;
    } else if (TextUtils.isEmpty(url)) {
      return;
    }

    // The report manager is initialized on every call, with the context and a settings value,
    // before it processes the URL that is then sent by GET.
    ReportManager.getInstance()
        .init(AdSdkContext.getInstance().getContext(),
            AdSdkContext.getInstance().getSettings()
                .getValue(Base64DecryptUtils.decrypt(new byte[]{}, 134)));
    HttpRequestUtil.sendGet(ReportManager.getInstance().process(url));
  }
}
