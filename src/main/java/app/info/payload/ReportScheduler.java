/*
 * Periodically triggers an upload of cached events on a java.util.Timer held by a lazily created
 * shared instance. start schedules a repeating task that calls EventCache's uploadEvents, and stop
 * cancels and drops the timer so that a later start builds a fresh one.
 */
package app.info.payload;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.database.EventCache;
import app.network.executor.ConfigManager;

import java.util.Timer;
import java.util.TimerTask;

public class ReportScheduler {
    public static ReportScheduler instance;
    public Timer timer = null;

    public ReportScheduler() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public static ReportScheduler getInstance() {
        if (instance == null) {
            instance = new ReportScheduler();
        }
        return instance;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer throws IllegalStateException on schedule, so clearing the field is
            // what lets start create a new Timer.
            timer = null;
        }
    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
        }
        // The configured interval is in seconds; it is used as both the delay and the period.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 46));
                EventCache.getInstance().uploadEvents();
            }
        }, ConfigManager.getInstance().getFlushInterval() * 1000, ConfigManager.getInstance().getFlushInterval() * 1000);
    }
}
