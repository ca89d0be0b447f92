/*
 * Exposes two static native entry points; the private constructor blocks instantiation.
 */
package com.alrebex;

public final class gklwhv {

    private gklwhv() {}

    public static native void mVkqtWloCZlcjjI();

    public static native void i111i1Ii(int eventType, int level, int code, String message);
}
