/*
 * Keeps three values in private prefs: the first start time, written once, plus the last start
 * time and a counter, both updated on each call.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

// Records when the SDK was first and last started and how often.
public class InitRecorder {
    public static final String PREFS = "ad_plugin_init";

    public static void record(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = sp.edit();
        // Once set, first_init is never overwritten by later starts.
        if (!sp.contains("first_init")) {
            editor.putLong("first_init", now);
        }
        // Read-then-write increment: a stored count of 2 becomes 3. All changes go out in a single
        // apply.
        editor.putLong("last_init", now).putInt("init_count", sp.getInt("init_count", 0) + 1).apply();
    }
}
