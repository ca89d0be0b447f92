/*
 * Holds one Gson built at class load, and b() returns that same instance on every call.
 */
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

/** One shared Gson for the ad SDK (ad JSON, monitor parameters). */
public final class GsonHolder {
    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson b() {
        return GSON;
    }
}
