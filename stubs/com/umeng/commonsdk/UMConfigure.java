package com.umeng.commonsdk;

import android.content.Context;

/**
 * STAND-IN for the remote analytics SDK's set-up API (the service cannot be reached here). Plain:
 * it keeps the app key and channel it is given; there is no server-assigned id (empty).
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey;
    private static String channel;

    public static void preInit(Context context, String key, String ch) {
        appKey = key;
        channel = ch;
    }

    public static void init(Context context, String key, String ch, int deviceType, String pushSecret) {
        appKey = key;
        channel = ch;
    }

    /**
     * Does nothing here; in Umeng it turns the SDK's console log on or off.
     */
    public static void setLogEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean enabled) {
    }

    public static String getUmengZID(Context context) {
        return "";
    }
}
