/*
 * Reports whether the device has an active network, and classifies the active network as Wi-Fi,
 * Ethernet, a mobile generation or not connected. It reads the ConnectivityManager from the
 * application-wide context or from a context the caller passes in. Both methods catch any
 * Exception and fall back to a negative answer (false or UNKNOWN), so a failed lookup does not
 * reach the caller as an exception.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.util.Logger2;

public class NetworkUtils {
    private static final String TAG = null;
    /**
     * The CODE_ constants only name mobile subtype values that are used as switch labels below.
     */
    private static final int CODE_16 = 16;
    private static final int CODE_17 = 17;
    private static final int CODE_18 = 18;
    private static final int CODE_19 = 19;
    private static final int CODE_20 = 20;

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        // Without an application context no system service can be looked up, so the answer is
        // false rather than an exception.
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 100));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // isConnectedOrConnecting also counts a network that is still being set up. At
                // such a moment this can report true while getNetworkType, which checks
                // isConnected, returns NOT_CONNECTED.
                return activeNetworkInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 249));
        }
        return false;
    }

    public static OneTrack.NetType getNetworkType(Context context) {
        // A null context or a missing service throws inside the try, and the catch turns it into
        // UNKNOWN.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 148));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            // Type values follow ConnectivityManager: 1 is TYPE_WIFI, 0 is TYPE_MOBILE and 9 is
            // TYPE_ETHERNET. Any other type falls through to UNKNOWN at the end.
            if (activeNetworkInfo.getType() == 1) {
                return OneTrack.NetType.WIFI;
            }
            if (activeNetworkInfo.getType() == 0) {
                // The subtype is a TelephonyManager network type. For example, 13 (LTE) gives
                // MOBILE_4G and 20 (NR) gives MOBILE_5G, while a subtype not listed here, such as
                // 0, gives UNKNOWN.
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case CODE_16:
                    case 11:
                        return OneTrack.NetType.MOBILE_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case CODE_17:
                        return OneTrack.NetType.MOBILE_3G;
                    case CODE_18:
                    case CODE_19:
                    case 13:
                        return OneTrack.NetType.MOBILE_4G;
                    case CODE_20:
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (activeNetworkInfo.getType() == 9) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 151), e);
        }
        return OneTrack.NetType.UNKNOWN;
    }
}
