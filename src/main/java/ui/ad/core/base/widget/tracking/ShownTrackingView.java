/*
 * Turns window attach, detach and visibility changes of a zero-size view into onResume and onPause
 * calls on one listener; without a listener, every event is dropped.
 */
package ui.ad.core.base.widget.tracking;

import android.view.View;
import android.view.ViewGroup;

/**
 * A zero-size view added to an ad container: tells its listener to resume the exposure check while
 * it is attached and visible, and to pause it when it is detached or hidden.
 */
public class ShownTrackingView extends View {
    public OnShownListener listener;

    public ShownTrackingView(ViewGroup container) {
        super(container.getContext());
        // Zero size keeps the view out of sight while it still gets window callbacks.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        // INVISIBLE and GONE both count as hidden. Attaching and becoming visible each call
        // onResume, so the listener may hear it twice in a row.
        if (visibility == View.VISIBLE) {
            listener.onResume();
        } else {
            listener.onPause();
        }
    }

    public interface OnShownListener {
        void onPause();

        void onResume();
    }
}
