/*
 * Device identifiers for ad requests and analytics. Tracking counts as allowed when the ad SDK
 * reports a non-empty advertising id. The other identifiers come from ReflectBridge, DeviceInfo,
 * TelephonyManager or a system property.
 */
package ads.support.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.device.util.DeviceInfo;
import app.device.util.ReflectBridge;
import app.device.util.SystemProps;

/**
 * Device identifiers for ad requests and analytics: the ad SDK's advertising id when there is one,
 * else the vendor ids read through {@link ReflectBridge}.
 */
public final class DeviceIdHelper {

    public static boolean isTrackingAllowed() {
        // Allowed exactly when the advertising id is non-empty; a null id counts as empty.
        return !TextUtils.isEmpty(AdvertisingIdHelper.d().c());
    }

    public static boolean canUseGuid() {
        // The GUID may be used only when there is no advertising id.
        return !isTrackingAllowed();
    }

    public static String getDeviceIdentifier() {
        // Uses the global context, so it requires AppGlobals.setContext to have been called.
        return DeviceInfo.getHashedDeviceId(AppGlobals.getContext());
    }

    public static String getAdvertisingId(Context context) {
        return ReflectBridge.callPrimary(context);
    }

    public static String getDeviceIdentity(Context context) {
        return ReflectBridge.callSecondary(context);
    }

    public static String getSerialNumber(Context context) {
        return ReflectBridge.callTertiary(context);
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string when the telephony service is missing.
        return tm == null ? "" : tm.getNetworkOperator();
    }

    public static String getDeviceSerial(Context context) {
        // The context argument is not used; the value comes from the system property alone.
        return SystemProps.getProperty("ro.serialno");
    }
}
