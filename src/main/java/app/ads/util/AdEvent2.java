/*
 * Static helpers that read device and network details. They cover the first usable local address
 * and its interface's hardware address, telephony identifiers, a secure-settings value, a
 * tablet-or-phone type string and the screen size. The class keeps no state. getMacAddress depends
 * on getLocalInetAddress to pick the interface. Most failures are swallowed, and the caller then
 * gets an empty string, a default string, null or a zero size.
 */
package app.ads.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class AdEvent2 {

    /**
     * Walks every interface and each of its addresses in enumeration order and returns the first
     * address that is not loopback and whose host text does not contain the string from
     * Base64DecryptUtils.decrypt. It returns null when nothing qualifies or when a SocketException
     * is caught.
     */
    public static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni;
                ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举

                while (en_ip.hasMoreElements()) {

                    ip = en_ip.nextElement();
                    // The break only leaves the inner loop. The else branch resets ip so that a
                    // rejected final address is not mistaken for a match by the outer check.
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(Base64DecryptUtils.decrypt(new byte[]{}, 144)))
                        break;
                    else
                        ip = null;
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();

        }
        return ip;
    }

    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        String subId = "";
        // When SDK_INT is above 28 or the permission is not granted, no telephony call is made and
        // the empty string is returned.
        if (android.os.Build.VERSION.SDK_INT <= 28 && ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 111)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 243));
                // A null subscriber id leaves the result empty, and any exception is printed while
                // the empty value is kept.
                if (tm.getSubscriberId() != null)
                    subId = tm.getSubscriberId();
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        return subId;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        int androidVersion = Build.VERSION.SDK_INT;
        String deviceId = "";
        if (androidVersion <= 28 && ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 152)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 18));
                // This first assignment is overwritten below. Under level 26 the same getDeviceId
                // value is used. From 26 on, getImei is preferred and getMeid is the fallback, so
                // the result can be null if both are absent.
                if (tm.getDeviceId() != null)
                    deviceId = tm.getDeviceId();

                if (androidVersion < 26) {
                    if (tm.getDeviceId() != null)
                        deviceId = tm.getDeviceId();
                } else {
                    if (tm.getImei() != null)
                        deviceId = tm.getImei();
                    else
                        deviceId = tm.getMeid();

                }
            } catch (Exception e) {
            }
        }
        return deviceId;
    }

    /**
     * 设备类型
     */
    public static String getDeviceType(Context context) {
        if (AndroidUtils.isTablet(context)) {
            return HexDecryptUtils.decrypt(new byte[]{}, 163);
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 14);
        }
    }

    @SuppressLint("HardwareIds")
    public static String getSecureId(Context context) {
        // Settings.Secure.getString returns null when the key has no value, so callers may receive
        // null here.
        return android.provider.Settings.Secure.getString(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 244));
    }

    /**
     * For an Activity, the size is the decor view's visible display frame. Any other context uses
     * the default display metrics, and the size stays 0 by 0 if the WindowManager service is null.
     */
    public static Size getScreenSize(Context context) {
        Size size = new Size(0, 0);
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            size = new Size(rect.width(), rect.height());
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 202));
            if (wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                size = new Size(dm.widthPixels, dm.heightPixels);
            }
        }
        return size;
    }


    // 获取手机Mac地址
    public static String getMacAddress() {
        // This default is returned whenever any step below throws, for example when no local
        // address was found or the interface reports no hardware address.
        String result = HexDecryptUtils.decrypt(new byte[]{}, 222);

        int i;

        try {
            InetAddress ip = getLocalInetAddress();
            byte[] mac;
            NetworkInterface ne = NetworkInterface.getByInetAddress(ip);
            mac = ne.getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                // Masking with 0xFF avoids negative hex, and single digits are zero-padded. For
                // example, bytes 5 and -6 become "05" and "fa", so the result is "05:FA" after
                // joining with ':' and uppercasing.
                String s = Integer.toHexString(mac[i] & 0xFF);
                sb.append(s.length() == 1 ? "0" + s : s);
            }
            result = sb.toString().toUpperCase();

        } catch (Exception e) {
        }
        return result;
    }
}
