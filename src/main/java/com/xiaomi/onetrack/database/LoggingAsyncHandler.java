/*
 * Works like AsyncHandler with its own lazily started single background thread, but writes a debug
 * log line with the calling thread's id on each post and when the thread is created. Tasks run in
 * posting order on that one thread.
 */
package com.xiaomi.onetrack.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoggingAsyncHandler {
    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 111);
    private static Handler handler;
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 194);

    /**
     * 按需创建后台线程的Handler
     *
     */
    public static void ensureHandler() {
        // Checked again inside the lock so two threads racing on the first call create only one
        // HandlerThread, and the creation log line appears once.
        if (handler == null) {
            synchronized (LoggingAsyncHandler.class) {
                if (handler == null) {
                    Log.d(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 145) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    Looper looper = thread.getLooper();
                    handler = new Handler(looper);
                }
            }
        }
    }

    /**
     * 将任务投递到后台线程执行
     *
     * @param runnable 要执行的任务
     */
    public static void post(Runnable runnable) {
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 4) + Thread.currentThread().getId());
        // ensureHandler is public here, but post still calls it, so callers need not call it
        // first.
        ensureHandler();
        handler.post(runnable);
    }
}
