/*
 * Handles the float view's show animation. Status becomes NORMAL when the animation starts, and
 * the end callback only writes an info log unless PatchProxy.a reports its a flag set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ShowAnimationListener implements Animation.AnimationListener {
    public final MiFloatView floatView;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShowAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Setting NORMAL at start means status-based checks, such as the NOTHING_CAN_DO test in
        // FloatViewClickListener, already pass while the view is animating in.
        this.floatView.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1306, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 197));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
