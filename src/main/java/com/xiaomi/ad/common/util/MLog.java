/*
 * i and info are identical; String.valueOf turns a null message into the text "null" before Log
 * sees it.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

// Logcat wrapper (also used by the Unity bridge).
public class MLog {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
