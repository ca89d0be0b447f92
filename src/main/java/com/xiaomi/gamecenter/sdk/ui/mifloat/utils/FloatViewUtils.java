/*
 * Resets a floating ball view before it is reused: a null view is ignored, otherwise its state is
 * reset and it is detached from any parent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;

import ads.support.device.ViewUtils;

public class FloatViewUtils {
    /** Stops the ball's animation and takes it out of its parent, before it is shown again or hidden. */
    public static void reset(MiFloatView view) {
        if (view == null) {
            return;
        }
        view.resetState();
        ViewUtils.removeFromParent(view);
    }
}
