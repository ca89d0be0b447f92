/*
 * Handles the animation that returns the float view to its resting place. Status is set to NORMAL
 * when the animation starts, so the view counts as normal while it is still moving. The end
 * callback only writes an info log.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ResetAnimationListener implements Animation.AnimationListener {

    public final MiFloatView floatView;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ResetAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    /**
     * 动画开始时回调.
     *
     * @param animation 执行的动画
     */
    @Override
    public void onAnimationStart(Animation animation) {
        // 将状态设置为 NORMAL
        this.floatView.status = MiFloatView.STATUS.NORMAL;
    }

    /**
     * 动画结束时回调.
     *
     * @param animation 执行的动画
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // When PatchProxy.a reports its a flag set, the log is skipped; neither the start nor the
        // repeat callback has this check.
        if (PatchProxy.a(new Object[]{animation}, this, changeQuickRedirect, false, 1315, new Class[]{Animation.class}, Void.TYPE).a) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 16));
    }

    /**
     * 动画重复时回调.
     *
     * @param animation 执行的动画
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
