/*
 * Routes every call to android.util.Log. The tag passes through unchanged and the message becomes
 * text through String.valueOf, so a null message is logged as the word null instead of throwing.
 * Several names share each level (log, debug and d at debug; info and i at info; warn and w at
 * warn; e, error, logError and logException at error), and all of them end in the same Log call,
 * so every spelling gives the same output. No method here looks at the public switches.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

// Logcat wrapper of the analytics SDK. The switches are set by OneTrack (debug mode) and read by
// the callers before they build costly debug text.
public class Logger2 {
    /**
     * All five start false and are plain public statics; nothing in this class reads or writes
     * them after class load.
     */
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;
    public static boolean debugMode = false;
    public static boolean enabled = false;
    public static boolean quickUpload = false;

    /**
     * makeTag prepends it, e.g. makeTag("Net") gives "OneTrack-Net"; the log methods do not add it
     * themselves.
     */
    private static final String PREFIX = "OneTrack-";

    public static String makeTag(String name) {
        return PREFIX + name;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
