/*
 * Hides the shared float view in three steps: it resets MiFloatManager.mFloatView, writes a debug
 * log, then clears the manager's visible flag through MiFloatManager.setVisible.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/**
 * 隐藏悬浮窗的操作
 */
public class HideFloatRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    /**
     * @param manager 悬浮窗管理类
     */
    public HideFloatRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // When the result of PatchProxy.a has its flag set, all three steps are skipped.
        if (PatchProxy.a(new Object[]{}, this, HideFloatRunnable.changeQuickRedirect, false, 1266, new Class[]{}, Void.TYPE).a) {
            return;
        }

        // The reset comes first, so the view is already reset by the time the manager is marked
        // not visible.
        FloatViewUtils.reset(MiFloatManager.mFloatView);

        Logger.d(MiFloatManager.getTag(),
                Base64DecryptUtils.decrypt(new byte[]{}, 183));
        // 标记为不可见
        MiFloatManager.setVisible(manager, false);
    }
}
