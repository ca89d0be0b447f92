/*
 * Consumes every touch event, the down included, so no part of a gesture on the mask reaches the
 * views beneath it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

// The guide's mask takes every touch, so the game under it is not played by mistake.
public class GuideTouchListener implements View.OnTouchListener {
    public final SetupViewRunnable setup;

    public GuideTouchListener(SetupViewRunnable setup) {
        this.setup = setup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
