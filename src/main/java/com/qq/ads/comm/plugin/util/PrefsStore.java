/*
 * Typed static getters and setters over one private SharedPreferences file, opened from the SDK's
 * application context on every call. Writes use apply, which updates memory at once and persists
 * asynchronously, so a read right after a put already sees the new value.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;

public class PrefsStore {
    /**
     * As with SharedPreferences itself, a value of another type stored under the same key throws
     * ClassCastException instead of returning def.
     */
    public static int getInt2(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static long getLong2(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    public static String getString2(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public static boolean getBoolean2(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public static void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    /**
     * getSharedPreferences returns the same cached instance for a given name, so reopening the
     * file on each call is cheap.
     */
    public static SharedPreferences getPrefs() {
        return AdSdkContext.getInstance().getAppContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 147), Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

}
