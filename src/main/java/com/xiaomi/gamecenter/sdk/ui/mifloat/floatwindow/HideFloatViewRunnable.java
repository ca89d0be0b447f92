/*
 * Closes the float menu. It removes the mask and menu views from their parents, drops the
 * manager's menu reference and marks the menu as not showing, then also calls
 * MiFloatManager.dismiss when the runnable was built with dismiss true. If the float is still
 * showing after that, its view is restored. Any exception along the way is caught and logged with
 * its stack trace, so a failed removal does not reach the code that posted this runnable.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import ads.support.device.ViewUtils;

public class HideFloatViewRunnable implements Runnable {

    public final boolean dismiss;
    public final MiFloatManager manager;
    public static ChangeQuickRedirect changeQuickRedirect;

    public HideFloatViewRunnable(MiFloatManager manager, boolean dismiss) {
        this.manager = manager;
        this.dismiss = dismiss;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            ViewUtils.removeFromParent(MiFloatManager.getMaskView(this.manager));
            ViewUtils.removeFromParent(MiFloatManager.getMenuView(this.manager));
            MiFloatManager.setMenuView(this.manager, null);
            MiFloatManager.setMenuShowing(this.manager, false);
            if (this.dismiss) {
                MiFloatManager.dismiss(this.manager);
            }
            // The showing check runs after the optional dismiss, so it sees whatever state dismiss
            // leaves behind.
            if (MiFloatManager.isFloatShowing(this.manager)) {
                MiFloatManager.mFloatView.restore();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getLogTag(),Base64DecryptUtils.decrypt(new byte[]{}, 15) + Logger.getStackTraceString(e));
        }
    }
}
