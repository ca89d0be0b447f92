/*
 * Turns taps on the float view into onFloatClick calls on its float listener. A tap is ignored
 * while the view is animating (the flag EnableToggleAnimationListener sets) or while its status is
 * NOTHING_CAN_DO.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatViewClickListener implements View.OnClickListener {
    public final MiFloatView floatView;
    public static ChangeQuickRedirect changeQuickRedirect;

    public FloatViewClickListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.a(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 15) + MiFloatView.getFloatListener(this.floatView));
        // A tap during an animation is dropped, not queued for later.
        if (MiFloatView.isAnimating(this.floatView)) {
            return;
        }
        // The listener is fetched again for each use, and a null listener makes the tap a no-op.
        if ((this.floatView.status != MiFloatView.STATUS.NOTHING_CAN_DO) && (MiFloatView.getFloatListener(this.floatView) != null)) {
            MiFloatView.getFloatListener(this.floatView).onFloatClick();
        }
    }
}
