/*
 * Hands each connectivity broadcast to a background task instead of doing the work in onReceive.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.task.TaskExecutor;

/** On a connectivity change, re-schedules the pending uploads of its RetryHandler. */
public class ConnectivityReceiver extends BroadcastReceiver {
    public final RetryHandler retryHandler;

    public ConnectivityReceiver(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so the retry work goes to TaskExecutor. Every
        // broadcast queues its own task.
        TaskExecutor.execute(new RetryRunnable(this));
    }
}
