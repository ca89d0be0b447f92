/*
 * Routes debug logging to the LogManager singleton: logMessage passes through debugTag to debug,
 * and all entries log at Log.DEBUG, with only debugWithThrowable attaching a throwable.
 */
package app.ads.util;

import android.util.Log;

import app.log.sink.LogManager;

public final class Log2 {
    public static void logMessage(String tag, String text) {
        debugTag(tag, text);
    }

    public static void debugTag(String tag, String text) {
        debug(tag, text);
    }

    public static void debug(String tag, String text) {
        LogManager.getInstance().log(Log.DEBUG, tag, text, null);
    }

    public static void debugWithThrowable(String tag, String text, Throwable throwable) {
        LogManager.getInstance().log(Log.DEBUG, tag, text, throwable);
    }
}
