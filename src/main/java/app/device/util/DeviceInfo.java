/*
 * Collects device, display, package and locale details for an Android app through static helpers,
 * several of which cache their result in static fields. The identifier lookups getDeviceId and
 * getOaid first check a volatile field, then the Preferences store from getPrefStore, and only
 * then query the system. They write any non-empty result back to the store so later calls skip the
 * query. getOaid derives its value from getMacAddress2, which on API 23+ walks network interfaces
 * in getWlanMac. Many helpers swallow failures and return null, -1, -2, false or an empty string
 * instead of throwing.
 */
package app.device.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.files.AppFileProvider;

import ads.support.device.Logger2;
import ads.support.device.StringUtils;
import ads.support.device.AppGlobals;
import ads.support.device.Md5Util;
import ads.support.device.Preferences;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
    // Cached identifier; it stays null until getDeviceId finds a value in the store or from
    // TelephonyManager, and volatile lets other threads see the assignment.
    public static volatile String deviceId;
    // Filled by getOaid with the MD5 of a MAC address, not with a value read from a system
    // service.
    public static volatile String oaid;
    // Created lazily by getPrefStore; volatile is what lets its double-checked locking publish a
    // fully built instance.
    public static volatile Preferences prefStore;
    // An empty value means not fetched yet, so getUserAgent tries again on each call while it
    // stays empty.
    public static String userAgent = "";
    // Zero means not measured yet; since it holds the larger of width and height, rotating the
    // device does not change the stored value.
    public static volatile int maxScreenSize;
    public static volatile int minScreenSize;

    public static String getAppVersionName(Context context) {
        return getPackageVersionName(context, context.getPackageName());
    }

    // Prefers a system property whose key comes from HexDecryptUtils.decrypt; a missing or empty
    // value falls back to the default locale's language code, e.g. "en".
    public static String getLanguage2() {
        String lan = SystemProps.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 255), "");
        return TextUtils.isEmpty(lan) ? Locale.getDefault().getLanguage() : lan;
    }

    // Rounds to nearest by adding 0.5 before the int cast truncates: 10 dp at density 2.75 gives
    // 27.5 + 0.5 = 28.0, so 28 px.
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // Same as dpToPx; dip2px, dp and toPixels delegate to it too.
    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dp(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int toPixels(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    // Above API 28 this always returns false, so getDeviceId never reaches TelephonyManager there.
    // On API 28 a system property that equals a fixed string selects a different permission name.
    // Otherwise the Base64DecryptUtils permission is checked for this process's pid and uid.
    public static boolean hasPhonePermission(Context context) {
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        }
        if (Build.VERSION.SDK_INT == 28) {
            String prop = SystemProps.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 135));
            if (HexDecryptUtils.decrypt(new byte[]{}, 60).equals(prop)) {
                return PackageManager.PERMISSION_GRANTED == context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 66), Process.myPid(), Process.myUid());
            }
        }
        return PackageManager.PERMISSION_GRANTED == context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 154), Process.myPid(), Process.myUid());
    }

    // Lookup order: cached field, then the Preferences entry, then TelephonyManager.getDeviceId
    // when hasPhonePermission allows. Returns null for a null context or denied permission when
    // nothing was stored. Exceptions from the telephony call are swallowed.
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            Preferences prefStore = getPrefStore();

            // Assigns the static field directly, so an empty stored value leaves it empty and the
            // next call reads the store again.
            deviceId = prefStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 177), null);

            if (TextUtils.isEmpty(deviceId)) {
                try {
                    if (context == null || !hasPhonePermission(context)) {
                        return null;
                    }

                    TelephonyManager tm = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 195));
                    if (tm != null) {
                        deviceId = tm.getDeviceId();
                    }

                    if (!TextUtils.isEmpty(deviceId)) {
                        prefStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 31), deviceId);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return deviceId;
    }

    // Locale.toString form such as "en_US"; an empty string only when no default locale is
    // available.
    public static String getLocaleString() {
        Locale l = Locale.getDefault();
        return (l != null) ? l.toString() : "";
    }

    // True only when a process named exactly like the package has importance 400, the value of
    // IMPORTANCE_BACKGROUND and IMPORTANCE_CACHED. A foreground process (100), a sub-process such
    // as "pkg:remote", a missing service or an empty list all give false.
    public static boolean isAppInBackground(Application application) {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 105));
        if (activityManager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null || processInfos.size() <= 0) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (null == info) {
                continue;
            }

            final String processName = info.processName;
            if (!TextUtils.isEmpty(processName)
                    && TextUtils.equals(processName, application.getPackageName())
                    && (info.importance == 400)) {
                return true;
            }
        }

        return false;
    }

    // Returns null when the package is not found or anything else fails; the version and install
    // helpers below rely on that null.
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flag) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(packageName, flag);
        } catch (Exception ignore) {
            return null;
        }
    }

    public static String getBuildId() {
        return Build.ID;
    }

    // Falls back to a fixed string from Base64DecryptUtils when the incremental build value is
    // null or empty.
    public static String getBuildIncremental() {
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL)
                ? Base64DecryptUtils.decrypt(new byte[]{}, 166)
                : Build.VERSION.INCREMENTAL;
    }

    // Reads the application context's configuration, so a night-mode override set on a single
    // activity is not seen. Example: uiMode 0x21 & mask 0x30 = 0x20, which is UI_MODE_NIGHT_YES,
    // so the result is true.
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        Context appContext = context.getApplicationContext();
        Configuration configuration = appContext.getResources().getConfiguration();
        int uiMode = configuration.uiMode;

        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    // Same cache-then-store pattern as getDeviceId, but the fallback hashes the MAC from
    // getMacAddress2 with Md5Util. With no MAC nothing is stored, so the lookup repeats on the
    // next call. The value is logged at verbose level on every call.
    public static String getOaid(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            Preferences prefStore = DeviceInfo.getPrefStore();
            oaid = prefStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 252), null);

            if (TextUtils.isEmpty(oaid)) {
                String mac = getMacAddress2(context);
                if (!TextUtils.isEmpty(mac)) {
                    oaid = Md5Util.md5String(mac);
                    prefStore = getPrefStore();
                    prefStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 168), oaid);
                }
            }
        }
        Logger2.verbose(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 181) + oaid);
        return oaid;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // Null when getPackageInfo2 finds no package.
    public static String getPackageVersionName(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        return packageInfo != null ? packageInfo.versionName : null;
    }

    public static void installApk(Context context, String fileName) {
        try {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 6));
            Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 133));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // The authority is the package name plus a fixed suffix; it has to match a
                    // declared provider or getUriForFile throws, which ends the method without
                    // launching.
                    Uri apkUri = AppFileProvider.getUriForFile(context, context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 249), new File(fileName));
                    intent.setDataAndType(apkUri, Base64DecryptUtils.decrypt(new byte[]{}, 93));
                } catch (Exception ex) {
                    String str = Base64DecryptUtils.decrypt(new byte[]{43, 112, 84, 119, 103, 117, 50, 69, 52, 76, 88, 66, 113, 77, 83, 51, 10}, 187);
                    Logger2.warnWithThrowable(str, Base64DecryptUtils.decrypt(new byte[]{}, 8), ex);
                    return;
                }
            } else {
                intent.setDataAndType(Uri.fromFile(new File(fileName)), HexDecryptUtils.decrypt(new byte[]{}, 95));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 96), ex);
        }
    }

    // Below API 23 this reads WifiManager's connection info; from 23 on it reads the interface
    // through getWlanMac. Any exception, including a null service, yields null.
    public static String getMacAddress2(Context context) {
        String mac = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mac = ((WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 36))).getConnectionInfo().getMacAddress();
            } else {
                mac = getWlanMac();
            }
        } catch (Exception e) {

        }
        return mac;
    }

    // Returns -1 for a package that is not found and -2 for one that is installed but disabled, so
    // callers can tell both apart from a real version code.
    public static int getPackageVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        if (packageInfo == null) {
            return -1;
        }

        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }

        return packageInfo.versionCode;
    }

    public static int getAppVersionCode(Context context) {
        return getPackageVersionCode(context, context.getPackageName());
    }

    // Measured once and cached in maxScreenSize. From API 19 getRealMetrics includes system bars,
    // so a 1080x2400 panel gives 2400. The older branch uses resource metrics, which can be
    // smaller.
    @SuppressLint("ObsoleteSdkInt")
    public static int getMaxScreenSize(Context context) {
        int screenSize;
        if (maxScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 121))).getDefaultDisplay().getRealMetrics(metrics);
                screenSize = Math.max(metrics.heightPixels, metrics.widthPixels);
            } else {
                screenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }

            maxScreenSize = screenSize;
        }
        return maxScreenSize;
    }

    // Null only when getPackageName throws.
    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    // MD5 of getDeviceId's result, or null when none is available; it inherits that method's
    // permission checks and caching.
    public static String getHashedDeviceId(Context context) {
        String deviceId = getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return Md5Util.md5String(deviceId);
        }
        return null;
    }

    // A worker thread without a Looper gets null from myLooper, which never equals the main
    // Looper, so the result is false.
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // Logs two debug messages, then returns the first fixed string only when both probed system
    // properties are absent, and the second if either one exists.
    public static String getRootStatus() {
        Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 191), new Object[0]);
        Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 85), new Object[0]);

        if (SystemProps.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 240)) == null && (SystemProps.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 1)) == null)) {
            return HexDecryptUtils.decrypt(new byte[]{}, 146);
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 224);
        }
    }

    // The unlocked check avoids synchronizing once the store exists; the locked re-check stops two
    // racing threads from each building one.
    public static Preferences getPrefStore() {
        if (prefStore == null) {
            synchronized (DeviceInfo.class) {
                if (prefStore == null) {
                    prefStore = new Preferences(HexDecryptUtils.decrypt(new byte[]{}, 205));
                }
            }
        }
        return prefStore;
    }

    // Empty string when the property is missing.
    public static String getManufacturer() {
        return SystemProps.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 66), "");
    }

    // Tries three sources in order: a system property, then on API 24+ the first entry of a locale
    // list reached by reflection, then the default locale's country. The default-locale fallback
    // sits inside the try, so an exception skips it and returns the property value, which is empty
    // at that point.
    public static String getCountry2() {
        String country = SystemProps.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 159), "");

        try {
            if (!TextUtils.isEmpty(country)) {
                return country;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Class<?> IpcUtil = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 11));

                // Invoked with a null receiver, so the looked-up method has to be static or the
                // call throws.
                Object localeList = IpcUtil.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 232))
                        .invoke(null);

                // the first entry is only read when the reported count is a positive Integer
                Class<?> localeListClass = localeList.getClass();
                Method sizeMethod = localeListClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 83));
                Object size = sizeMethod.invoke(localeList);

                if (size instanceof Integer && (Integer) size > 0) {
                    Object locale = localeList.getClass()
                            .getMethod(HexDecryptUtils.decrypt(new byte[]{}, 143), int.class)
                            .invoke(localeList, 0);

                    // Only a String result replaces country; anything else leaves it empty so the
                    // default-locale fallback below runs.
                    Object value = locale.getClass().getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 131))
                            .invoke(locale);
                    if (value instanceof String) {
                        country = (String) value;
                    }
                }
            }

            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
        } catch (Exception ignore) {
        }
        return country;
    }

    // False when the package has no launch intent or startActivity throws; the failure is logged
    // with its exception.
    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
                return true;
            }
        } catch (Exception e) {
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 255);
            Logger2.warnWithThrowable(str, HexDecryptUtils.decrypt(new byte[]{}, 222), e);
        }
        return false;
    }

    public static String getModel() {
        return SystemProps.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 116), "");
    }

    // Scans every interface for one whose name equals a fixed string and formats its hardware
    // address byte by byte. Returns null when no interface matches, none has an address, or
    // enumeration throws.
    public static String getWlanMac() {
        String macAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

            if (null == networkInterfaces) {
                return null;
            }

            final String WLAN_NAME = HexDecryptUtils.decrypt(new byte[]{}, 22);
            NetworkInterface ni;
            while (networkInterfaces.hasMoreElements()) {
                ni = networkInterfaces.nextElement();

                if (ni == null) {
                    continue;
                }

                String name = ni.getName();
                if (TextUtils.equals(WLAN_NAME, name)) {
                    byte[] mac = ni.getHardwareAddress();

                    // A matching interface with a null or empty address is skipped, and the loop
                    // keeps looking at later interfaces.
                    if (mac != null && mac.length > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte b : mac) {
                            String str = Base64DecryptUtils.decrypt(new byte[]{}, 229);
                            stringBuilder.append(String.format(str, b));
                        }

                        // drop the trailing separator
                        int index = stringBuilder.length();
                        if (index > 0) {
                            stringBuilder.deleteCharAt(index - 1);
                        }

                        return stringBuilder.toString();
                    }
                }
            }
        } catch (Exception e) {
            return macAddress;
        }

        return macAddress;
    }

    // MD5 of a Settings.Secure value; any exception gives an empty string, unlike the null that
    // getDeviceId or getOaid return.
    public static String getAndroidId(Context context) {
        try {
            String str = HexDecryptUtils.decrypt(new byte[]{}, 33);
            return Md5Util.md5String(Settings.Secure.getString(context.getContentResolver(), str));
        } catch (Exception e) {
            return "";
        }
    }

    // Inverse of dpToPx with the same round-half-up: 28 px at density 2.75 gives 10.18 + 0.5, so
    // 10 dp.
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    // Returns the given context when it is null or has no application context, so the result is
    // null only for a null input.
    public static Context getAppContext(Context context) {
        return (null == context || null == context.getApplicationContext())
                ? context
                : context.getApplicationContext();
    }

    // Cached after the first non-empty result. A thread without a Looper is given one first,
    // because building a WebView needs a Looper thread; the thread keeps it afterwards. Uses
    // AppGlobals' context, and on failure the field stays as it was.
    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        }

        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            userAgent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? WebSettings.getDefaultUserAgent(AppGlobals.getContext())
                    : new WebView(AppGlobals.getContext()).getSettings().getUserAgentString();
        } catch (Exception ignored) {
        }

        return userAgent;
    }

    // Returns -1 on failure, which callers must check before scaling by it.
    public static float getDensity(Context context) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            return density;
        } catch (Exception e) {
            Logger2.warnWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 121), e);
            return -1;
        }

    }

    // True when package info and its applicationInfo exist; a disabled package still counts,
    // whereas getPackageVersionCode returns -2 for it.
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo2(context, packageName, 0);
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    public static String getRomVersion() {
        return SystemProps.getPropertyOrDefault(HexDecryptUtils.decrypt(new byte[]{}, 219), "");
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    // A missing property gives a second fixed string from Base64DecryptUtils rather than an empty
    // string.
    public static String getChannel() {
        return SystemProps.getPropertyOrDefault(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 95));
    }

    // Mirrors getMaxScreenSize with the smaller side: a 1080x2400 panel gives 1080, cached in
    // minScreenSize after the first call.
    @SuppressLint("ObsoleteSdkInt")
    public static int getMinScreenSize(Context context) {
        int minSize;
        if (minScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 214))).getDefaultDisplay().getRealMetrics(metrics);
                minSize = Math.min(metrics.heightPixels, metrics.widthPixels);
            } else {
                minSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }

            minScreenSize = minSize;
        }

        return minScreenSize;
    }
}
