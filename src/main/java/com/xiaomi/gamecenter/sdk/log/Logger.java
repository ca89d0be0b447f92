/*
 * Static wrapper over android.util.Log; every message goes through String.valueOf, so a null
 * message logs as the text "null" instead of failing.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

// Logcat wrapper of the game-center SDK side; a message without a tag goes under the SDK's tag.
public class Logger {
    public static final String DEF_TAG = "MiGameSDK";
    /**
     * The same tag DebugUtils checks, so the one-argument e() logs under the tag whose level
     * switches debug on.
     */
    private static final String TAG = DEF_TAG;

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
