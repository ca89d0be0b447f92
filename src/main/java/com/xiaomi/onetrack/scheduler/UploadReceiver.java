/*
 * Turns each broadcast into an upload message on the scheduler's handler, so the upload runs on
 * that handler's thread and not in onReceive.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcast to the scheduler's upload message. */
public class UploadReceiver extends BroadcastReceiver {
    private static final int MESSAGE_UPLOAD = 10;
    public final UploadScheduler scheduler;

    public UploadReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast queues its own message 10, and nothing merges repeated ones.
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(MESSAGE_UPLOAD);
    }
}
