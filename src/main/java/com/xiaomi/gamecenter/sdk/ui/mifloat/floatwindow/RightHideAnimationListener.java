/*
 * Tracks the animation that tucks the float view to the right edge. Status becomes RIGHT_HIDE on
 * start. On end, if the indicator view is visible, its image is replaced by a drawable that
 * ResourceUtils looks up by name, and then a debug log is written. Only the end callback has a
 * PatchProxy check.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class RightHideAnimationListener implements Animation.AnimationListener {
    public final MiFloatView floatView;
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightHideAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        // An indicator that is INVISIBLE or GONE keeps its old image; the swap happens only when
        // it is VISIBLE.
        if (MiFloatView.getIndicatorView(this.floatView).getVisibility() == View.VISIBLE) {
            int resourceID = ResourceUtils.getDrawableId(this.floatView.getContext(), HexDecryptUtils.decrypt(new byte[]{}, 251));
            MiFloatView.getIndicatorView(this.floatView).setImageResource(resourceID);
        }
        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 91));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
