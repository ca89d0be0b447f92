/*
 * Reads device facts from Build and Settings.Secure. getModel and getDeviceModel give the same
 * value, and getRecommendId only delegates to DeviceIdUtils.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.xiaomi.onetrack.base.AppContext;

public class DeviceUtil {
    public static String getAndroidId() {
        Context context = AppContext.getContext();
        // Without a context there is nothing to query, so an empty string comes back instead of a
        // NullPointerException.
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceInfo() {
        // Slash-joined, e.g. MANUFACTURER "maker", MODEL "m1" and release "13" give "maker/m1/13".
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModel() {
        return getDeviceModel();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Apps cannot read the IMEI on current Android versions. */
    public static String getImei(Context context) {
        return "";
    }

    /** The id used for recommendation events on international builds: the OAID. */
    public static String getRecommendId(Context context) {
        return DeviceIdUtils.getOaid(context);
    }
}
