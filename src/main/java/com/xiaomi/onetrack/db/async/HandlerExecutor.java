/*
 * Runs posted Runnables on one lazily created background HandlerThread, in the order they are
 * posted.
 */
package com.xiaomi.onetrack.db.async;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class HandlerExecutor {

    // 备注：HandlerThread 异步线程初始化
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 189);
    private static Handler handler = null;
    private static final String tag = HexDecryptUtils.decrypt(new byte[]{}, 250);

    /**
     * The lock is taken only while handler is null, and the re-check inside it means at most one
     * thread and Handler are built even when several callers race on the first post.
     */
    private static void ensureHandler() {
        if (null == handler) {
            synchronized (HandlerExecutor.class) {
                // Double check
                if (null == handler) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    // getLooper returns null for a thread that was never started, so start must
                    // come first.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }


    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
