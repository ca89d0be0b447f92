/*
 * Runnable that adds one to beats on each run and keeps the ScheduledFuture that drives it so that
 * it can cancel itself. Setting a different future cancels the old one without interrupting it, so
 * only one schedule drives the counter.
 */
package app.monitor.task;

import java.util.concurrent.ScheduledFuture;

/** Heartbeat that counts the seconds the game stays logged in, until it is cancelled. */
public class ForegroundWatcher implements Runnable {
    private volatile ScheduledFuture<?> future;
    private volatile long beats;

    public void setFuture(ScheduledFuture<?> future) {
        if (this.future != null && this.future != future) {
            this.future.cancel(false);
        }
        this.future = future;
    }

    public void cancelTask(boolean mayInterrupt) {
        if (future != null) {
            future.cancel(mayInterrupt);
        }
    }

    @Override
    public void run() {
        beats++;
    }
}
