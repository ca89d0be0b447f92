package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.report.ReportParams;

import java.util.Random;

public class AppVersionUtil {

    public static String getConfiguredAppVersion() {
        // The setting is a rate out of 10000, so the default of 1000 reports about one in ten
        // missing-package lookups.
        int percent = AdSdkContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 219), 1000);

        return getAppVersionName(Base64DecryptUtils.decrypt(new byte[]{}, 223), percent);
    }


    public static String getAppVersionName(String pkgName, int samplePercent) {
        String msg = null;
        // One params object serves every report. The package name is added only after it has been
        // validated, so the code-1 report is sent without it.
        ReportParams params = new ReportParams();
        if (TextUtils.isEmpty(pkgName)) {
            msg = HexDecryptUtils.decrypt(new byte[]{}, 247);
            Logger2.log(msg);
            ReportHelper.report(100192, null, 1, params);
            return null;
        }

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 148), pkgName);

        Context mContext = AdSdkContext.getInstance().getContext();
        if (mContext == null) {
            msg = HexDecryptUtils.decrypt(new byte[]{}, 12) + pkgName;
            Logger2.log(msg);
            ReportHelper.report(100192, null, 2, params);
            return null;
        }

        PackageManager manager = null;
        try {
            manager = mContext.getPackageManager();
            if (manager == null) {
                msg = HexDecryptUtils.decrypt(new byte[]{}, 202) + pkgName;
                Logger2.log(msg);
                ReportHelper.report(100192, null, 3, params);
                return null;
            }

            // Flags 0 asks only for basic package info. A package that is not installed throws
            // NameNotFoundException rather than returning null.
            PackageInfo info = manager.getPackageInfo(pkgName, 0);
            if (info != null) {
                return info.versionName;
            } else {
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 250) + pkgName;
                Logger2.log(msg);
                ReportHelper.report(100192, null, 4, params);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            msg = e.toString();
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 0), msg);
            // nextInt(10000) yields 0 to 9999, so a samplePercent of 10000 or more always reports
            // and one of 0 or less never does.
            Random random = new Random();
            // Report the missing package only for a sampled share (out of 10000)
            if (random.nextInt(10000) < samplePercent) {
                ReportHelper.report(100192, null, 5, params);
            }
        }
        // Reached only after NameNotFoundException, because every other path returns earlier.
        return null;
    }
}
