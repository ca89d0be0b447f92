package com.miui.zeus.mimo.sdk;

/**
 * Stand-in for the ad network SDK's entry point (outside SDK, cannot be had here).
 * Only the debug switch the start-up code calls: it keeps the flag.
 */
public class MimoSdk {
    private static volatile boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static boolean isDebugOn() {
        return debugOn;
    }
}
