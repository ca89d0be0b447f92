/*
 * Posts requestLayout to the view's message queue so the layout runs again after the current pass;
 * a null view is ignored.
 */
package app.loader;

import android.view.View;

/** Lays a view out again once it is attached (a media view added after its parent's layout pass). */
public final class ViewLayoutHelper {
    private ViewLayoutHelper() {
    }

    public static void waitForLayout(final View view) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestLayout();
            }
        });
    }
}
