/*
 * Five plain constants with no value of their own, unlike AdNetType's bit values.
 */
package com.miui.zeus.mimo.sdk.utils.network;

/** The network the device is on (see app.net.util.NetworkUtils.getNetState). */
public enum NetState {
    WIFI,
    MN2G,
    MN3G,
    MN4G,
    NONE
}
