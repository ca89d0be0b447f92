/*
 * Checks a view's visibility on the given Handler every 200 ms and reports a single exposure. The
 * caller must post it once to start it, and it stops rescheduling after the report.
 */
package ad.overlay;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import ads.support.device.ViewUtils;

/**
 * 曝光检测：投递到 Handler 上反复检查，视图可见面积过半并持续 1 秒后回调一次 onAdShow
 */
public class ExposureChecker implements Runnable {
    private static final long CHECK_INTERVAL = 200L;
    private static final long SHOW_DURATION = 1000L;
    private static final double VISIBLE_THRESHOLD = 0.5;

    private final Handler handler;
    private final View view;
    private final Listener listener;
    private long visibleSince = -1;
    private boolean shown;

    public ExposureChecker(Handler handler, View view, Listener listener) {
        this.handler = handler;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (shown) {
            return;
        }
        if (ViewUtils.isVisibleEnough(view, VISIBLE_THRESHOLD)) {
            long now = SystemClock.uptimeMillis();
            // The first visible check starts the clock. If the view is visible from the first
            // check, the report comes on the sixth check, at 1000 ms.
            if (visibleSince < 0) {
                visibleSince = now;
            }
            if (now - visibleSince >= SHOW_DURATION) {
                shown = true;
                if (listener != null) {
                    listener.onAdShow();
                }
                return;
            }
        } else {
            // Any check below the threshold restarts the count, so the second must be unbroken.
            visibleSince = -1;
        }
        handler.postDelayed(this, CHECK_INTERVAL);
    }

    public interface Listener {
        void onAdShow();
    }
}
