/*
 * Starts the upload scheduling for priorities 0, 1 and 2, at most once per handler.
 */
package com.xiaomi.onetrack.database;

/** Schedules the upload of every priority once, the first time the handler is started. */
public class StartTask implements Runnable {
    public final RetryHandler handler;

    public StartTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The compare-and-set lets only the first run through, even when several tasks race, and
        // later runs do nothing.
        if (RetryHandler.getInitialized(handler).compareAndSet(false, true)) {
            for (int i : new int[]{0, 1, 2}) {
                handler.scheduleMessage(i, false);
            }
        }
    }
}
