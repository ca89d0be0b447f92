/*
 * Reads facts about the running app from its Context and the PackageManager. These are whether it
 * is the host package AdSdkContext knows, the size of its APK, and its debuggable,
 * default-launcher and system-app flags. The debuggable flag is cached in a shared static field
 * after the first successful read, so later calls never consult the Context again.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;

import java.io.File;

public class AppInfoUtil {
    /**
     * Stays null until isDebuggable reads the flags successfully. After that, every call returns
     * this value whatever Context it is given.
     */
    public static Boolean cachedDebuggable = null;

    public static boolean isHostPackage(Context context) {
        // TextUtils.equals returns true when both names are null as well as when they match.
        return TextUtils.equals(context.getApplicationContext().getPackageName(), AdSdkContext.getInstance().getAppInfo().getPackageName());
    }

    public static long getApkSize(Context context) {
        long size = 0;
        if (context != null) {
            try {
                // sourceDir is the path of the installed APK, and its file length is the size
                // returned.
                String apkPath = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
                size = new File(apkPath).length();
            } catch (Exception e) {
                // Any failure leaves size at 0, so 0 means either no context or a failed lookup.
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 149) + e.getMessage());
            }
        }
        return size;
    }

    /*
     * 判断 APP 是否是 Debug 版本
     */
    public static Boolean isDebuggable(Context context) {
        if (cachedDebuggable == null) {
            try {
                // If reading the flags throws, the cache stays null and this call returns null.
                // The next call then tries again.
                cachedDebuggable = (context.getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e) {
                // ignore
            }
        }
        return cachedDebuggable;
    }


    /**
     * 判断当前设备是否是默认的Launcher
     *
     * @return true if this is the current default launcher of this device
     */
    public static boolean isDefaultHomeApp(Context context) {
        if (context != null) {
            String pkgName = context.getApplicationInfo().packageName;
            if (!TextUtils.isEmpty(pkgName)) {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 239));
                intent.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 166));

                // resolveActivity returns the single activity chosen for the intent built above,
                // or null when nothing matches.
                ResolveInfo resolveInfo = context.getPackageManager()
                    .resolveActivity(intent, 0);
                if (resolveInfo != null) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    // True only when the resolved activity exists and belongs to this app's own
                    // package.
                    return activityInfo != null && pkgName.equals(activityInfo.packageName);
                }
            }
        }
        return false;
    }

    /**
     * 判断当前App是否是系统App
     *
     * @return true if this is a system app
     */
    public static boolean isSystemApp(Context context) {
        // A null context gives false, and otherwise the result is just the FLAG_SYSTEM bit of the
        // application flags.
        return context != null &&
            (context.getApplicationInfo().flags &
                ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
