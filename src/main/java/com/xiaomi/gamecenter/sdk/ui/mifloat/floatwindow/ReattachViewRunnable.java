/*
 * Re-adds the float layout to the root layout, sized to the manager's current windowBounds width
 * and height, then reattaches the float callback and schedules a relayout. Any pending
 * MSG_RELAYOUT is removed before a new one is posted 500 ms later. Repeated runs therefore
 * collapse into a single relayout half a second after the last run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ReattachViewRunnable implements Runnable {
    public final MiFloatManager manager;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReattachViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).a) {
            return;
        }
        MiFloatManager.getRootLayout(this.manager).removeView(MiFloatManager.getFloatLayout(this.manager));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(manager.windowBounds.width,manager.windowBounds.height);
        // The removal should leave the layout without a parent; if it still has one, this is
        // logged as an error. In that case the addView below throws IllegalStateException, because
        // a view may have only one parent.
        if (MiFloatManager.getFloatLayout(this.manager).getParent() != null) {
            Logger.e(MiFloatManager.getLogTag(),Base64DecryptUtils.decrypt(new byte[]{}, 102));
        }
        MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getFloatLayout(this.manager),params);
        MiFloatManager.getFloatLayout(this.manager).setCallback(MiFloatManager.getFloatCallback(this.manager));
        MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_RELAYOUT);
        MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(MiFloatManager.MSG_RELAYOUT, 500L);
    }
}
