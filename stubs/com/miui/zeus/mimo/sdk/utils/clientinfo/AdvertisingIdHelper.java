package com.miui.zeus.mimo.sdk.utils.clientinfo;

/**
 * Stand-in for the ad SDK's advertising-id helper (a device service that cannot be had here).
 * Plain: no advertising id service runs on this machine, so the id it gives is empty.
 */
public class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();
    private volatile String id = "";

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    /** The advertising id, empty when the device service gave none. */
    public String c() {
        return id;
    }
}
