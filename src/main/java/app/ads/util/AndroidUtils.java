/*
 * Collects static Android helpers: resource and manifest meta-data lookup, exact decimal division,
 * a status bar height, a network-type label, window visibility flags and a tablet check.
 * getStatusBarHeight builds on getResourceId; the other helpers stand alone. Lookups that fail or
 * receive a null context return 0 or an empty string rather than throwing, while divideDouble,
 * setImmersiveMode and isTablet do no such guarding.
 */
package app.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

public final class AndroidUtils {
    /**
     * Resolves a resource id by name and type within the app's own package; returns 0 for a null
     * context, an unknown package, or a name that getIdentifier cannot find.
     */
    public static int getResourceId(Context context, String name, String type) {
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                Resources resources = manager.getResourcesForApplication(context.getPackageName());
                return resources.getIdentifier(name, type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns the manifest meta-data value for key as a string, or an empty string when the key is
     * absent. Concatenating onto "" turns non-string values such as integers or booleans into
     * their text form. If the application has no meta-data bundle, metaData is null and the
     * resulting NullPointerException is caught, so that case also yields an empty string.
     */
    public static String getMetaData(Context context, String key) {
        ApplicationInfo info;
        String valueString = "";
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (info.metaData.get(key) != null) {
                valueString = valueString + info.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valueString;
    }

    /**
     * Returns the first argument divided by the second, rounded to scale decimal places with
     * rounding mode 4, BigDecimal's ROUND_HALF_UP. Going through Double.toString keeps 0.1 as
     * exactly 0.1 instead of its binary expansion. Example: (2, 3, 2) gives 0.67 and (1, 3, 2)
     * gives 0.33. A zero second argument throws ArithmeticException, which is not caught.
     */
    public static double divideDouble(double divisor, double dividend, int scale) {
        return new  BigDecimal(Double.toString(divisor)).divide(new BigDecimal(Double.toString(dividend)),scale, 4).doubleValue();
    }

    public static int getStatusBarHeight(Context context) {
        if (context != null) {
            // the height in pixels of the resource found, not its id
            int resId = getResourceId(context, Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 105));
            // A resource id of 0 means the lookup failed, so the method returns 0 instead of
            // asking Resources for a missing dimension.
            return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
        }
        return 0;
    }

    /**
     * Returns "" for a null context or when no active network is connected or connecting.
     * Otherwise a network whose lowercased type name matches one constant gets its own label; any
     * other network is classified by getSubtype, with each listed TelephonyManager subtype mapped
     * to its own label.
     */
    public static String getNetworkType(Context context) {
        if (context != null) {
            // 获取系统的连接服务
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 12));
            // 获取网络的连接情况
            NetworkInfo info = cm.getActiveNetworkInfo();
            // isConnectedOrConnecting also accepts a network that is still being set up, so such a
            // link already gets a label.
            if (info != null && info.isConnectedOrConnecting()) {
                if (info.getTypeName().toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 198))) {
                    return Base64DecryptUtils.decrypt(new byte[]{}, 127);
                } else {
                    // Computed before the switch but returned only by the default branch, for
                    // example for NETWORK_TYPE_GPRS or any other subtype not listed below.
                    String defaultType = HexDecryptUtils.decrypt(new byte[]{}, 120);
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            return HexDecryptUtils.decrypt(new byte[]{}, 198);
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 56);
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            return HexDecryptUtils.decrypt(new byte[]{}, 168);
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 236);
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 120);
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            return HexDecryptUtils.decrypt(new byte[]{}, 136);
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 153);
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            return Base64DecryptUtils.decrypt(new byte[]{}, 234);
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return HexDecryptUtils.decrypt(new byte[]{}, 160);
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            return HexDecryptUtils.decrypt(new byte[]{}, 138);
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return HexDecryptUtils.decrypt(new byte[]{}, 211);
                        default:
                            return defaultType;
                    }
                }
            } else {
                return "";
            }
        }
        return "";
    }

    public static void setImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Applies a fixed system UI visibility value to the decor view on API 19 (KITKAT) and
            // above; on older versions the method does nothing.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * 由 resources 的屏幕尺寸配置区分平板还是手机，large 及以上为平板；
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits, so LARGE and XLARGE pass while SMALL, NORMAL and
        // UNDEFINED (0) fail.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
