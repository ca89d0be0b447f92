package com.reyun.tracking.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import ads.support.device.AppGlobals;

/**
 * STAND-IN for the outside tracking utility `com.reyun.tracking.utils.az` (native-backed, its code
 * is not here). Plain: only the members the project calls. App and device values come from the
 * running app (package, version, label, Build); identifiers and keys that only the real library
 * knows are empty. The debug settings screen and the INI loader write the settings it keeps.
 */
public class az {
    // Settings written by com.no.h.SettingsActivity / tracking.config.SdkConfigInitializer.
    private static String server = "";
    private static String host = "";
    private static String protocol = "";
    private static String encoding = "";
    private static String address = "";
    private static String dataFormat = "";
    private static String udpType = "";
    private static String logLevel = "";
    private static String port = "";
    private static String source = "";
    private static int mode;
    private static WeakReference<Activity> activityRef;

    private static Context ctx() {
        return AppGlobals.getContext();
    }

    private static PackageInfo packageInfo() {
        Context c = ctx();
        if (c == null) return null;
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    // --- settings (setter / getter pairs) ---
    public static void PvRCVxeqWgcSw(String v) { server = v; }
    public static String CexxCyHyyExWmoEihS() { return server; }
    public static void pRlIKVOkvkO(String v) { host = v; }
    public static String KwPtARtGwsKtjupIRl() { return host; }
    public static void iII11Ii(String v) { protocol = v; }
    public static String i1iiiIIi() { return protocol; }
    public static void iiII11I(String v) { encoding = v; }
    public static String i1IiiiiI() { return encoding; }
    public static void iIiII1i(String v) { address = v; }
    public static String iiIii1ii() { return address; }
    public static void iii1iiiI(String v) { dataFormat = v; }
    public static String ii1Ii1i1() { return dataFormat; }
    public static void iI1I11I1(String v) { udpType = v; }
    public static String iI1111iI() { return udpType; }
    public static void iIIi1IIi(String v) { logLevel = v; }
    public static String iI11Ii() { return logLevel; }
    public static void iIiiiiII(String v) { port = v; }
    public static String InmyqvM() { return port; }
    public static void i11I1I1(String v) { source = v; }
    public static String OMWQfy() { return source; }
    public static void elgcUXWZPvvrNphJ(int v) { mode = v; }
    public static int kwVQR() { return mode; }

    // --- app and device values ---
    public static String NzKhuEwFTOM() {
        Context c = ctx();
        return c == null ? "" : c.getPackageName();
    }

    public static String ItTIhLGGH() {
        return NzKhuEwFTOM();
    }

    public static String ZpjFQNjAJnneWPInTTNI() {
        Context c = ctx();
        if (c == null) return "";
        ApplicationInfo info = c.getApplicationInfo();
        return String.valueOf(info.loadLabel(c.getPackageManager()));
    }

    public static String WocmbBxv() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String mXpLkVwUJDYj() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String QlwGuPf() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String ii1IiI11() {
        return Build.VERSION.RELEASE;
    }

    public static String LGSBwOSoE() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static int dBwtxVQzeICVZ() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int kxrEhLFISiYNCKTHmRv() {
        return Build.VERSION.SDK_INT;
    }

    public static int cGeBRtrCqpG() {
        Context c = ctx();
        return c == null ? 0 : c.getResources().getDisplayMetrics().heightPixels;
    }

    public static long YSRfwhrufRQBLYF() {
        return System.currentTimeMillis();
    }

    // Ads allowed unless the library switches them off.
    public static int iUIYJu() {
        return 1;
    }

    // --- identifiers, channel and keys only the real library has ---
    public static String xrSFpTQZiWCgJBKIYyTn() { return ""; }
    public static String DeAPzgPOrZRMkSNV() { return ""; }
    public static String PlZRjXcdM() { return ""; }
    public static String tyCxOsWeP() { return ""; }
    public static String mBqCOI() { return ""; }
    public static String lEOoPx() { return ""; }
    public static String JGFJMfTPPYLNxxhjxTZr() { return ""; }
    public static String tjFlI() { return ""; }
    public static String wLoocbwWLMXPNDMu() { return ""; }
    public static String XmSJPlH() { return ""; }
    public static String EZXYIpCPqC() { return ""; }
    public static String DTpNLDBvUAW() { return ""; }
    public static String pjnUEvlIJtOVIloJxKgd() { return ""; }
    public static String pdslUbIoSfxJkjdwrc() { return ""; }
    public static String dzNDUHl() { return ""; }
    public static String ii11I11() { return ""; }
    public static String WYxowKoOoVbl() { return ""; }
    public static String WHfmM() { return ""; }
    public static String LkDdJqpOFz() { return ""; }
    public static Object nDCmzebbpc() { return ""; }
    public static Object ywufP() { return ""; }

    public static String kSeMiUifHm(String s) {
        return s;
    }

    // Config value by key from the app's manifest meta-data, else the given default.
    public static String jcDrvNxsHcAPLl(String key, String def) {
        Context c = ctx();
        if (c != null) {
            try {
                Bundle meta = c.getPackageManager()
                        .getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (meta != null && meta.get(key) != null) {
                    return String.valueOf(meta.get(key));
                }
            } catch (Exception ignored) {
            }
        }
        return def;
    }

    public static String jIOnw(Map<String, ?> params, String key) {
        Object v = params == null ? null : params.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public static String mWODwh(long time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
        } catch (IllegalArgumentException e) {
            return String.valueOf(time);
        }
    }

    public static String iI11I11I(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] Iiii1Ii(String text) {
        return text == null ? new byte[0] : Base64.decode(text, Base64.NO_WRAP);
    }

    // --- store / browser ---
    public static void izWUXucWRpfc(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static boolean ZQxfjJPbBwSWKo(String packageName) {
        return open(Uri.parse("market://details?id=" + packageName));
    }

    public static boolean i1iIIiiI(String url) {
        return url != null && open(Uri.parse(url));
    }

    private static boolean open(Uri uri) {
        Activity a = activityRef == null ? null : activityRef.get();
        Context c = a != null ? a : ctx();
        if (c == null) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (a == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
