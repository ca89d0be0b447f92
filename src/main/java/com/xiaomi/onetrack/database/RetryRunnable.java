/*
 * Starts the owning RetryHandler's background task and, when the network is connected, queues
 * upload codes 0, 1 and 2 on that handler, each after its interval from UploadController.
 */
package com.xiaomi.onetrack.database;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.UploadController;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class RetryRunnable implements Runnable {

    public final ConnectivityReceiver receiver;

    public RetryRunnable(ConnectivityReceiver connectivityReceiver) {
        this.receiver = connectivityReceiver;
    }

    @Override // java.lang.Runnable
    public void run() {
        // This runs before the try block, so the background start happens even when the network
        // check below throws.
        this.receiver.retryHandler.startInBackground();
        try {
            boolean connected = NetworkUtils.isNetworkConnected();
            byte[] tagBytes = new byte[]{71, 87, 107, 70, 97, 103, 116, 118, 79, 49, 73, 47, 87, 105, 103, 61, 10};
            Logger2.log(Base64DecryptUtils.decrypt(tagBytes, 76), HexDecryptUtils.decrypt(new byte[]{}, 106) + connected);
            if (connected) {
                // Unlike scheduleMessage, this loop does not check for a pending retry message, so
                // upload codes can be queued during backoff. Codes that are already queued keep
                // their existing times.
                for (int i : new int[]{0, 1, 2}) {
                    int intervalFor = UploadController.getIntervalFor(i);
                    if (!this.receiver.retryHandler.hasMessages(i)) {
                        this.receiver.retryHandler.sendEmptyMessageDelayed(i, intervalFor);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the codes after the failing one in the loop
            // are not queued.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 75) + e);
        }
    }
}
