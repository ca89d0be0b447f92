/*
 * Schedules upload attempts for integer message codes on a Handler's looper and backs off while
 * uploads report nothing pending. Handling an upload code calls UploadManager.uploadPending for
 * that code, and a false result queues the retry message. Handling the retry message checks code 2
 * and doubles the delay until a check returns true, which resets it. Callers go through
 * scheduleMessage, which does nothing while a retry is queued. The constructor registers a
 * ConnectivityReceiver that runs on this handler's thread, and startInBackground hands a StartTask
 * to TaskExecutor.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.AppContext;
import com.xiaomi.onetrack.config.UploadController;
import com.xiaomi.onetrack.util.Logger2;
import app.task.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String TAG = null;

    /**
     * Code reserved for backoff checks, kept apart from the upload codes 0, 1 and 2 that are also
     * sent to this handler.
     */
    private final int retryMessage;

    private final int baseDelay;

    private final int maxDelay;
    /**
     * Backoff delay in milliseconds: starts at baseDelay, doubles after each false check in
     * scheduleCheck, is capped at maxDelay and goes back to baseDelay after a true check.
     */
    private int currentDelay;
    /**
     * Starts false and is exposed only through the static getInitialized accessor.
     */
    private AtomicBoolean initialized;
    private BroadcastReceiver connectivityReceiver;
    private static final int MAX_DELAY = 1200000;
    private static final int SHORT_DELAY = 5000;
    private static final int LONG_DELAY = 15000;

    public RetryHandler(Looper looper) {
        super(looper);
        this.retryMessage = 1000;
        this.baseDelay = 10000;
        this.maxDelay = MAX_DELAY;
        this.currentDelay = this.baseDelay;
        this.initialized = new AtomicBoolean(false);
        // The receiver must exist before registerReceiver runs, because registration passes this
        // field.
        this.connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getInitialized(RetryHandler handler) {
        return handler.initialized;
    }

    private void scheduleCheck() {
        boolean pending = UploadManager.getInstance().uploadPending(2);
        if (!pending) {
            // Clearing any queued retry first leaves exactly one retry message pending after the
            // resend below.
            removeMessages(this.retryMessage);
            // Exponential backoff, capped at the maximum delay
            this.currentDelay *= 2;
            if (this.currentDelay > this.maxDelay) {
                this.currentDelay = this.maxDelay;
            }
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 215),
                    Base64DecryptUtils.decrypt(new byte[]{}, 208) + this.currentDelay);
            sendEmptyMessageDelayed(this.retryMessage, this.currentDelay);
        } else {
            // A true check ends the chain: no retry is re-sent, and the next backoff starts again
            // from 10000.
            this.currentDelay = this.baseDelay;
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                    Base64DecryptUtils.decrypt(new byte[]{}, 244));
        }
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // While uploads are disabled, disallowed or restricted, each message is dropped and
        // nothing is requeued, so backoff stops until something schedules again.
        if (!UploadController.isEnabled() || !UploadController.isUploadAllowed() || UploadController.isRestricted()) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 249) + UploadController.isEnabled() + HexDecryptUtils.decrypt(new byte[]{}, 0) + UploadController.isUploadAllowed() + HexDecryptUtils.decrypt(new byte[]{}, 47) + UploadController.isRestricted());
            return;
        }
        if (message.what == this.retryMessage) {
            scheduleCheck();
            return;
        }
        boolean pending = UploadManager.getInstance().uploadPending(message.what);
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 28) + pending + HexDecryptUtils.decrypt(new byte[]{}, 92) + message.what);
        if (!pending) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 59));
            // At most one retry is queued. The current delay is used as it stands; only
            // scheduleCheck doubles it.
            if (!hasMessages(this.retryMessage)) {
                sendEmptyMessageDelayed(this.retryMessage, this.currentDelay);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 215) + this.currentDelay);
            }
        }
    }

    public void scheduleMessage(int i, boolean z) {
        // While backoff is pending, every schedule request is ignored, including forced ones.
        if (hasMessages(this.retryMessage)) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 100) + i);
            return;
        }
        // A forced request removes any queued copy so the duplicate check below passes, and it is
        // then sent with no delay.
        if (z) {
            removeMessages(i);
        }
        if (hasMessages(i)) {
            return;
        }
        long intervalFor = z ? 0L : UploadController.getIntervalFor(i);
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 35),
                HexDecryptUtils.decrypt(new byte[]{}, 119) + i + HexDecryptUtils.decrypt(new byte[]{}, 119) + intervalFor);
        postDelayed(i, intervalFor);
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 92));
            // A null permission and this handler as scheduler mean the receiver's onReceive runs
            // on this handler's looper thread. Registration errors are only logged.
            context.registerReceiver(this.connectivityReceiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 231) + e);
        }
    }

    private void postDelayed(int i, long j) {
        // Removing first keeps at most one queued instance of each code.
        removeMessages(i);
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 228) + i + HexDecryptUtils.decrypt(new byte[]{}, 204) + j);
        sendEmptyMessageDelayed(i, j);
    }

    public void startInBackground() {
        TaskExecutor.execute(new StartTask(this));
    }
}
