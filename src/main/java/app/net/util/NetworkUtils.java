/*
 * Classifies the active connection into a NetState and checks it against allowed-network bits, and
 * also reads the local IPv4 address and the start of the subscriber ID. getNetworkType2 reduces
 * the connection to one int code and netStateFromType maps that code; the other state methods
 * build on that pair. Each call queries system services anew with no shared state, and failures
 * are swallowed into no network or null.
 */
package app.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtils {

    public static boolean checkNetState(Context context) {
        // False for no connection, a failed lookup or an unlisted mobile type, since all three map
        // to NONE.
        return NetState.NONE != getNetState(context);
    }

    /**
     * 根据网络类型计算网络状态
     */
    public static NetState getNetState(Context context) {
        int code = getNetworkType2(context);
        return netStateFromType(code);
    }

    public static String getNetStateName(Context context) {
        NetState state = getNetState(context);
        return state.name();
    }

    public static NetState netStateFromType(int type) {
        // The -1 case is the Wi-Fi code from getNetworkType2, and its no-network code 0 equals
        // NETWORK_TYPE_UNKNOWN, so it falls into NONE. For example LTE, code 13, gives MN4G, and
        // NR shares that group.
        switch (type) {
            case -1:
                return NetState.WIFI;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetState.MN2G;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetState.MN3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetState.MN4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return NetState.NONE;
        }
    }

    /**
     * 节约用流检测、网络状态限制
     *
     * @param context  上下文
     * @param adNetBit 具体组件的网络限制信息
     * @return 是否允许请求
     */
    public static boolean isNetAllowed(Context context, int adNetBit) {
        NetState state = getNetState(context);
        // NONE is refused whatever bits adNetBit holds; every other state is tested against its
        // own bit check.
        if (state == NetState.NONE) {
            return false;
        } else if (state == NetState.WIFI) {
            return AdNetType.isWifiAllowed(adNetBit);
        } else if (state == NetState.MN2G) {
            return AdNetType.is2GAllowed(adNetBit);
        } else if (state == NetState.MN3G) {
            return AdNetType.is3GAllowed(adNetBit);
        } else if (state == NetState.MN4G) {
            return AdNetType.is4GAllowed(adNetBit);
        }
        return false;
    }

    /**
     * 获取网络类型
     * 返回
     * 0：无网络
     * -1：wifi
     * 其他数值：移动数据的网络类型
     */
    public static int getNetworkType2(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(
                            Base64DecryptUtils.decrypt(new byte[]{}, 195));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null &&
                    networkInfo.isConnectedOrConnecting()) {
                // On API 16 and above the test is whether the active network is unmetered, so any
                // unmetered connection is reported as Wi-Fi here; older releases compare the
                // network type instead.
                boolean isWifi =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                                ? !cm.isActiveNetworkMetered() :  //api16+
                                networkInfo.getType() == ConnectivityManager.TYPE_WIFI;  //below api16
                if (isWifi) return -1;

                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 160));
                // Any other connected network reports its telephony type, which netStateFromType
                // then classifies.
                return telephonyManager.getNetworkType();
            }
        } catch (Exception ignore) {
        }
        // Reached when nothing is connected or connecting, or when any step above throws, such as
        // a null service.
        return 0;
    }

    public static boolean isWifi(Context context) {
        NetState state = getNetState(context);
        return NetState.WIFI.equals(state);
    }

    /**
     * 获取ipv4地址
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and their addresses are walked in the order the system lists them; the
            // first IPv4 address that is not loopback is returned, and null means none exists or
            // enumeration failed.
            for (NetworkInterface interfaceItem :
                    Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addressItem :
                        Collections.list(interfaceItem.getInetAddresses())) {
                    if (!addressItem.isLoopbackAddress()
                            && addressItem instanceof Inet4Address) {
                        return addressItem.getHostAddress();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 获取base64编码的ipv4地址
     */
    public static String getBase64LocalIp() {
        String ip = getLocalIpAddress();
        // Null means no address; an empty string is returned if encoding throws. NO_WRAP keeps the
        // output on one line.
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        String base64 = "";
        try {
            base64 = Base64.encodeToString(ip.getBytes(), Base64.NO_WRAP);
        } catch (Exception ignore) {
        }
        return base64;
    }


    /**
     * 获取imsi，并截取前5位数字
     *
     * @return 返回前5位数字
     */
    public static String getOperatorCode(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 160));
            String imsi = telephonyManager.getSubscriberId();
            // Only the first five characters are kept, so an ID 123456789012345 yields 12345;
            // shorter IDs, and exceptions such as a denied permission, give null.
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                return imsi.substring(0, 5);
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
