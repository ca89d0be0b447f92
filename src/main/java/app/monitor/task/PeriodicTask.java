/*
 * Runnable whose state is set from other threads through volatile fields. Each run either calls
 * the callback or, once stopped, cancels the stored future.
 */
package app.monitor.task;

import java.util.concurrent.ScheduledFuture;

/** Scheduled tick that runs its callback until it is stopped; once stopped it cancels its schedule. */
public class PeriodicTask implements Runnable {
    private volatile boolean stopped;
    private volatile TaskCallback callback;
    private volatile ScheduledFuture<?> future;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    @Override
    public void run() {
        // Stopping takes effect at the next tick, not inside setStopped. If no future has been set
        // yet, each tick just returns until one is.
        if (stopped) {
            if (future != null) {
                future.cancel(false);
            }
            return;
        }
        if (callback != null) {
            callback.execute();
        }
    }
}
