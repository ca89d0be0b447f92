// Stand-in for the remote analytics SDK's device-id helper (remote analytics service, cannot be had here).
// Plain: the general device id is the device's ANDROID_ID; no MAC address is readable here.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return "";
    }
}
