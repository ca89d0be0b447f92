/*
 * A lazily created singleton that owns a background HandlerThread and a SchedulerHandler on its
 * looper, and registers a broadcast receiver when it is built. triggerUpload posts message 0 with
 * a delay from UploadController.getIntervalFor(0), unless one is already pending. Message 0 falls
 * to the default branch, which runs EventUploader.upload on the handler thread. Message 10 checks
 * connectivity and, when connected, queues message 0 for 1000 ms later.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.config.UploadController;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class UploadScheduler {
    private static final String tag = null;
    private static final int MESSAGE_UPLOAD = 10;
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile UploadScheduler instance = null;

    private SchedulerHandler handler;

    /**
     * Field initializers run before the constructor body, so receiver is already set when
     * registerReceiver uses it.
     */
    private BroadcastReceiver receiver = new UploadReceiver(this);

    /**
     * The thread must be started before getLooper, which waits until the thread's looper exists.
     */
    private UploadScheduler() {
        HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 227));
        thread.start();
        handler = new SchedulerHandler(thread.getLooper());
        registerReceiver(AppContext.getContext());
    }

    public static SchedulerHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    /**
     * Calls made while a message 0 is pending are ignored, so a burst of triggers results in a
     * single upload after the first call's delay.
     */
    public void triggerUpload() {
        handler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        // With a null context no receiver is registered, but the handler still works through
        // triggerUpload.
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 125));
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 244) + e);
        }
    }

    public static final class SchedulerHandler extends Handler {
        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        /**
         * Schedules the message with its configured delay unless one is already pending.
         */
        public void schedule(int messageType) {
            // When a message of this type is pending, the existing timer is kept and its delay is
            // not reset.
            if (!hasMessages(messageType)) {
                long delayMills = UploadController.getIntervalFor(messageType);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 214) + messageType + HexDecryptUtils.decrypt(new byte[]{}, 77) + delayMills);
                sendDelayed(messageType, delayMills);
            } else {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 83) + messageType);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 173) + msg.what);
            // Any what value other than 10 reaches the default branch, including 0, which
            // triggerUpload uses.
            switch (msg.what) {
                case MESSAGE_UPLOAD:
                    // Only schedule the actual upload when the network is available.
                    boolean networkConnected = NetworkUtils.isNetworkConnected();
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 109) + networkConnected);
                    if (networkConnected) {
                        // sendDelayed first removes a pending message 0, so a longer wait is cut
                        // short; a message 0 due in 60 s is replaced by one due in 1 s.
                        sendDelayed(0, 1000L);
                    }
                    break;

                default: {
                    EventUploader.upload();
                    break;
                }
            }
        }

        public void cancelAll() {
            // A null token removes every pending message and callback on this handler, types 0 and
            // 10 included.
            removeCallbacksAndMessages(null);
        }

        private void sendDelayed(int messageType, long delayMillis) {
            // Removing first keeps at most one pending message per type and lets the new delay
            // replace the old one.
            removeMessages(messageType);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 46) + messageType + HexDecryptUtils.decrypt(new byte[]{}, 67) + delayMillis);
            sendEmptyMessageDelayed(messageType, delayMillis);
        }
    }
}
