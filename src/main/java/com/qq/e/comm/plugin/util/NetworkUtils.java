/*
 * Reports the device's network state and follows HTTP redirects by hand. getNetworkTypeName
 * returns the mobile radio type as a numeric string; on Android 10+ with LTE and a setting on, it
 * passes the type through adjustNetworkType. That method reads the ServiceState text, preferring
 * the default data subscription via reflection, and substitutes 10013 when a marker appears.
 * followRedirects follows 301/302/303 up to a configured limit, copying timeouts and request
 * headers onto each new connection and reporting the outcome. isNetworkConnected checks the active
 * network's state.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
    /**
     * Returns originNetworkType unchanged unless the device config enables the check and the
     * service-state text contains either marker, in which case it returns 10013; any exception
     * also falls back to originNetworkType.
     */
    public static int adjustNetworkType(Context context, int originNetworkType) {
        AdSdkContext switcheb=AdSdkContext.getInstance();
        boolean contains= switcheb.getDeviceConfig().isServiceStateCheckEnabled();
        if (contains) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 82));
                ServiceState serviceState = null;
                // 存在默认数据卡时，先通过反射按该卡获取 serviceState
                int subId = getDefaultDataSubId();
                // Below API 24 getDefaultDataSubId always yields INVALID_SUBSCRIPTION_ID, so those
                // devices go straight to the public getServiceState.
                if (subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {

                    String serviceStateMethodName = Base64DecryptUtils.decrypt(new byte[]{}, 244);
                    try {
                        // Looks up a declared method taking a subscription id; any failure is
                        // caught here so the plain getServiceState below still runs.
                        Method method = TelephonyManager.class.getDeclaredMethod(serviceStateMethodName, int.class);
                        method.setAccessible(true);
                        serviceState = (ServiceState) method.invoke(telephonyManager, subId);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // Reached when reflection failed, returned null, or there is no default data
                // subscription.
                if (serviceState == null) {
                    serviceState = telephonyManager.getServiceState();
                }
                // 命中标记时返回特殊的网络类型
                if (serviceState != null && containsMarker(serviceState.toString())) {
                    return 10013;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return originNetworkType;
            }
        }


        return originNetworkType;
    }


    public static int getDefaultDataSubId() {
        int defaultDataSubId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        if (Build.VERSION.SDK_INT >= 24) {
            defaultDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return defaultDataSubId;
    }


    public static boolean containsMarker(String stateString) {
        // Null or empty state text counts as no match.
        if (!TextUtils.isEmpty(stateString)) {
            String firstMarker = HexDecryptUtils.decrypt(new byte[]{}, 30);
            String secondMarker = Base64DecryptUtils.decrypt(new byte[]{}, 245);
            return stateString.contains(firstMarker) || stateString.contains(secondMarker);
        }
        return false;
    }

    /**
     * 当前为移动网络时返回网络类型编号，否则返回 null
     */
    public static String getNetworkTypeName() {
        // The result stays null when there is no active network, when it is not mobile (for
        // example Wi-Fi), or when any exception occurs, since the catch is empty.
        String netType = null;
        Context context = AdSdkContext.getInstance().getContext();
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 157));
            NetworkInfo info = connMgr.getActiveNetworkInfo();

            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {

                TelephonyManager tm = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 138));
                int networkType = tm.getNetworkType();
                // If TelephonyManager reports NETWORK_TYPE_UNKNOWN (0), the active NetworkInfo's
                // subtype is used instead.
                if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    networkType = info.getSubtype();
                }
                // Example: LTE is 13; on API 29 with the setting at 1 (its default when absent)
                // the result may become "10013", while on API 28 it stays "13".
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && AdSdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 31), 1) == 1) {
                    netType = String.valueOf(adjustNetworkType(context, networkType));
                } else {
                    netType = networkType + "";
                }

            }
        } catch (Exception e) {
        }

        return netType;
    }

    public static HttpURLConnection followRedirects(HttpURLConnection httpURLConnection) throws IOException {
        // Returns null for null input; otherwise the last connection opened.
        HttpURLConnection ret = null;
        if (httpURLConnection != null) {
            ret = httpURLConnection;
            // Limit from settings, default 3. With 3, two redirects end the loop at delayTime 2
            // and report event 100342; a third makes delayTime 3 and throws. A limit of 0 throws
            // before any connect, and a negative limit returns the original connection
            // unconnected.
            int maxRedriectsAllowed = AdSdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 31), 3);
            int delayTime = 0;
            int connectTimeout = httpURLConnection.getConnectTimeout();
            int readTimeout = httpURLConnection.getReadTimeout();
            // Read before connecting, since HttpURLConnection refuses to return request properties
            // once connected.
            Map<String, List<String>> requestPropertyMap = httpURLConnection.getRequestProperties();
            while (delayTime < maxRedriectsAllowed) {
                ret.connect();
                int code = -1;
                try {
                    code = ret.getResponseCode();
                } catch (IndexOutOfBoundsException e) {
                    // Converted so callers only have to handle IOException.
                    throw new IOException(e.getMessage());
                }
                if (!isRedirectCode(code)) {
                    break;
                }
                String redirectUrl = ret.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 136));
                ret.disconnect();
                // The header value is resolved against the current URL, so both absolute and
                // relative targets are accepted.
                URL url = new URL(ret.getURL(), redirectUrl);
                // The new connection is not connected yet; the next loop pass connects it, or it
                // is returned unconnected if the loop ends here.
                ret = (HttpURLConnection) url.openConnection();
                ret.setConnectTimeout(connectTimeout);
                ret.setReadTimeout(readTimeout);
                if (requestPropertyMap != null) {
                    for (Map.Entry<String, List<String>> entry : requestPropertyMap.entrySet()) {
                        String key = entry.getKey();
                        List<String> value = entry.getValue();
                        if (value != null && !value.isEmpty()) {
                            for (String str : value) {
                                // Each value is added separately so multi-valued headers keep
                                // every value.
                                ret.addRequestProperty(key, str);
                            }
                        }
                    }
                }
                delayTime++;
            }
            // Equality means every allowed pass redirected; event 100322 logs the limit and the
            // exception names the last URL opened.
            if (delayTime == maxRedriectsAllowed) {
                ReportHelper.reportEvent(100322, null, maxRedriectsAllowed);
                throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 6) + maxRedriectsAllowed + HexDecryptUtils.decrypt(new byte[]{}, 160) + ret.getURL());
            } else if (delayTime > 0) {
                ReportParams reportParams = new ReportParams();
                String beforeUrl = httpURLConnection.getURL().toString();
                reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), beforeUrl);
                String afterUrl = ret.getURL().toString();
                reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 203), afterUrl);
                ReportHelper.reportEvent(100342, null, delayTime, reportParams);
            }
        }
        return ret;
    }

    public static boolean isRedirectCode(int code) {
        // 307 and 308 are not treated as redirects, so those responses are returned to the caller
        // as they are.
        return (code == 302) || (code == 301) || (code == 303);
    }

    /**
     * 判断是否联网
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService((HexDecryptUtils.decrypt(new byte[]{}, 67)));
            if (connectivity != null) {
                try {
                    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                    // Requires both isConnected() and state CONNECTED; a null context, a missing
                    // service or any thrown error all give false.
                    if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                    }
                } catch (Throwable th) {
                    isConnected = false;
                }
            }
        }
        return isConnected;
    }
}
