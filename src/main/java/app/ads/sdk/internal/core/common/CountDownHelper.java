/*
 * Schedules one repeating tick on a main-thread Handler; start replaces any earlier schedule, so
 * at most one runs at a time.
 */
package app.ads.sdk.internal.core.common;

import android.os.Handler;
import android.os.Looper;

/** Runs a tick on the main thread after a delay and then at a fixed period until stopped. */
public class CountDownHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public void start(long delayMs, final long periodMs, final Runnable tick) {
        stop();
        task = new Runnable() {
            @Override
            public void run() {
                tick.run();
                // The tick reschedules only while it is still the current task, so a stop or a new
                // start made inside tick ends this chain.
                if (task == this) {
                    handler.postDelayed(this, periodMs);
                }
            }
        };
        handler.postDelayed(task, delayMs);
    }

    public void stop() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
