/*
 * Checks the shared Logger tag, so turning debug on is a matter of the platform's log level for
 * that one tag.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

// Debug switch of the game-center SDK side: on when the SDK's log tag is set loggable at debug
// level (adb shell setprop log.tag.MiGameSDK DEBUG).
public class DebugUtils {
    public static boolean isDebug() {
        return Log.isLoggable(Logger.DEF_TAG, Log.DEBUG);
    }
}
