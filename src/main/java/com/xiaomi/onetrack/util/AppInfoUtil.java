/*
 * Reads and writes the SDK's saved state in the same preferences file as AppContext's instance id,
 * and reads the app's version. Every method reads AppContext's context, so OneTrack.createInstance
 * must have run first.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.xiaomi.onetrack.base.AppContext;

import java.util.Locale;

/** The SDK's saved state (config, next update time, last event time) and the app's version. */
public class AppInfoUtil {
    private static final String PREFS = "onetrack_prefs";

    /**
     * The preferences are fetched on each call, and Android returns the same shared instance for
     * the name.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getConfigData() {
        // Returns an empty string when nothing is saved yet.
        return prefs().getString("config_data", "");
    }

    public static void setConfigData(String value) {
        // apply makes the value readable at once through these getters, and the disk write follows
        // in the background.
        prefs().edit().putString("config_data", value).apply();
    }

    public static String getConfigJson() {
        return prefs().getString("config_json", "");
    }

    public static void setConfigJson(String value) {
        prefs().edit().putString("config_json", value).apply();
    }

    public static long getNextUpdateTime() {
        // Returns 0 until a time is saved.
        return prefs().getLong("next_update_time", 0L);
    }

    public static void setNextUpdateTime(long time) {
        prefs().edit().putLong("next_update_time", time).apply();
    }

    public static void setConfigVersion(String version) {
        prefs().edit().putString("config_version", version).apply();
    }

    public static void setConfigUpdateTime(long time) {
        prefs().edit().putLong("config_update_time", time).apply();
    }

    public static void saveEventTime(long time) {
        prefs().edit().putLong("event_time", time).apply();
    }

    public static String getRegion() {
        // Same source as AppContext.getRegionCode, the default locale's country, which may be
        // empty.
        return Locale.getDefault().getCountry();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // A missing package or version name gives an empty string, never null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        // getLongVersionCode joins the major version and the version code into one long, and it
        // needs API 28 or later.
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    private static PackageInfo packageInfo() {
        try {
            Context context = AppContext.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
