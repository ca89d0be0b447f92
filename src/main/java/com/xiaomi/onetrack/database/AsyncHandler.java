/*
 * Runs posted tasks one at a time on a single background HandlerThread that is started lazily on
 * the first post and never stopped here.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class AsyncHandler {
    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 170);
    private static Handler handler;
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 96);

    private static void ensureHandler() {
        // Checked again under the class lock so concurrent first posts start only one thread.
        if (handler == null) {
            synchronized (AsyncHandler.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    // getLooper blocks until the new thread has prepared its Looper, so the
                    // Handler is bound to that thread.
                    Looper looper = thread.getLooper();
                    handler = new Handler(looper);
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
