/*
 * Each network type is one bit, so a single int can allow several types at once, and each static
 * check masks out one bit.
 */
package com.miui.zeus.mimo.sdk.utils.network;

/** Networks an ad request may use, as bits of one int (see app.net.util.NetworkUtils.isNetAllowed). */
public enum AdNetType {
    NETWORK_WIFI(1),
    NETWORK_2G(2),
    NETWORK_3G(4),
    NETWORK_4G(8);

    private final int value;

    AdNetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Example: bits 9 is WIFI (1) plus 4G (8), so this and is4GAllowed return true, while
     * is2GAllowed and is3GAllowed return false.
     */
    public static boolean isWifiAllowed(int bits) {
        return (bits & NETWORK_WIFI.value) != 0;
    }

    public static boolean is2GAllowed(int bits) {
        return (bits & NETWORK_2G.value) != 0;
    }

    public static boolean is3GAllowed(int bits) {
        return (bits & NETWORK_3G.value) != 0;
    }

    public static boolean is4GAllowed(int bits) {
        return (bits & NETWORK_4G.value) != 0;
    }
}
