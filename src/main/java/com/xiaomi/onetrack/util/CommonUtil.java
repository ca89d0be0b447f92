/*
 * Gathers values for analytics events: app id, version and instance id from AppContext; locale,
 * country, language and time zone from the JVM defaults; carrier and total memory from Android
 * system services; and yes/no answers read from OneTrack and the configuration. Lookups that go
 * through a system service catch every exception and fall back to an empty string, so callers
 * never see a failure from them. The gating checks build on one another: isDisabled gives the same
 * answer as isBlocked, and isRestricted puts the privacy check in front of isBlocked.
 */
package com.xiaomi.onetrack.util;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.ad.common.device.ReflectDeviceIdProvider;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.http.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {
    /** No A/B experiment hands its info to this SDK here. */
    public static String getAbTestInfo() {
        return "";
    }

    public static String getAppId() {
        // A null configuration yields an empty string, so callers need no null check of their own.
        return AppContext.getConfiguration() == null ? "" : AppContext.getConfiguration().getAppId();
    }

    public static String getAppVersion() {
        return AppContext.getAppVersion();
    }

    public static String getCarrier() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service and a null operator name both map to an empty string.
            return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getInstanceId() {
        return AppContext.getInstanceId();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getMemoryInfo() {
        // A null context or ActivityManager throws inside the try and also ends as an empty
        // string.
        try {
            ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // totalMem is the device RAM in bytes, returned as decimal text.
            return String.valueOf(info.totalMem);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkType() {
        // Not wrapped in a try, so an exception from NetworkUtils reaches the caller.
        return NetworkUtils.getNetworkType(AppContext.getContext()).toString();
    }

    public static String getOsVersion() {
        return DeviceUtil.getOsVersion();
    }

    public static String getRegion() {
        return AppInfoUtil.getRegion();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    /** Whether the app told the SDK itself which channel (international or not) it is. */
    public static boolean hasInternationalSetting() {
        return false;
    }

    public static boolean isInternational() {
        return AppContext.getConfiguration() != null && AppContext.getConfiguration().isInternational();
    }

    public static boolean isSupportedDevice() {
        return ReflectDeviceIdProvider.isSupported();
    }

    /** A module may not upload while the SDK is disabled or has no network access. */
    public static boolean isBlocked(String module) {
        return OneTrack.isDisable() || !OneTrack.isAccessNetworkEnable();
    }

    /** A module may not send requests while the SDK is disabled or has no network access. */
    public static boolean isDisabled(String module) {
        return isBlocked(module);
    }

    /** A module may not collect while the privacy policy is not accepted, nor while it is blocked. */
    public static boolean isRestricted(String module) {
        // Privacy is checked first; when it is not accepted, the network switches are not read at
        // all.
        return !OneTrack.isCustomPrivacyPolicyAccepted() || isBlocked(module);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
