/*
 * Adds a view to the top of its Activity's content frame, at full width and wrapped height. It
 * removes the view again after showMillis or when hide is called.
 */
package ad.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows a view over the top of its activity and takes it away again after the given time. */
public class FloatingWindow {
    private final View view;
    private final long showMillis;
    /**
     * Uses the main looper, so the timed hide runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private FloatingWindow(View view, long showMillis) {
        this.view = view;
        this.showMillis = showMillis;
    }

    public static FloatingWindow create(View view, long showMillis) {
        return new FloatingWindow(view, showMillis);
    }

    public void show() {
        Context context = view.getContext();
        // Does nothing unless the view's context is an Activity and the view is not attached yet,
        // so repeated calls add it only once.
        if (!(context instanceof Activity) || view.getParent() != null) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        content.addView(view, params);
        // A zero or negative time leaves the view up until hide is called.
        if (showMillis > 0) {
            handler.postDelayed(hideTask, showMillis);
        }
    }

    public void hide() {
        // Cancels any pending timer first, so an earlier show's timer cannot remove a later
        // showing.
        handler.removeCallbacks(hideTask);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
