/*
 * Posts runnables to one Handler bound to the main looper, so they run in post order on the UI
 * thread whichever thread calls.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

// Runs work on the main thread.
public class ThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }
}
