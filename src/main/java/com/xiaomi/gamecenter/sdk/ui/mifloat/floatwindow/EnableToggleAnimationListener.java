/*
 * Drives the float view through an animation that locks it and then hands control back. On start
 * it marks the view as animating, sets status to DISABLE and turns off enabled and clickable, so
 * FloatViewClickListener drops taps in the meantime. On end it re-enables the view, clears the
 * animating flag, returns status to NORMAL, calls onRestore on the float listener and makes the
 * background transparent. Each callback returns at once when PatchProxy.a reports its a flag set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class EnableToggleAnimationListener implements Animation.AnimationListener {
    public final MiFloatView floatView;
    public static ChangeQuickRedirect changeQuickRedirect;

    public EnableToggleAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 125));
        MiFloatView.setAnimating(this.floatView, true);
        this.floatView.status = MiFloatView.STATUS.DISABLE;
        this.floatView.setEnabled(false);
        this.floatView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 208));
        this.floatView.setEnabled(true);
        MiFloatView.setAnimating(this.floatView, false);
        this.floatView.status = MiFloatView.STATUS.NORMAL;
        // Unlike the click path, no null check guards this call, so the view needs a float
        // listener by the time the animation ends.
        MiFloatView.getFloatListener(this.floatView).onRestore();
        this.floatView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
