/*
 * Opens the float menu beside the float view. It clears pending menu messages, posts a fresh
 * MSG_MENU_SHOWN and refreshes the float view's position. The menu view goes one float width from
 * the left edge when the float sits on the left half, or ends one float width short of the right
 * edge otherwise. Its top is clamped so the menu stays inside the window. The mask and the menu
 * are then added to the root layout, the menu is marked as showing, and a show event is reported.
 * Exceptions are caught and printed, so a failed layout does not escape the runnable.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import ads.support.device.ViewUtils;

public class ShowFloatViewRunnable implements Runnable {

    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View view;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShowFloatViewRunnable(MiFloatManager manager, MiFloatView floatView, View view) {
        this.manager = manager;
        this.floatView = floatView;
        this.view = view;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            // Clearing first, then sending, leaves exactly one MSG_MENU_SHOWN pending.
            MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_MENU_SHOWN);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);

            MiFloatManager.getHandler(this.manager).sendEmptyMessage(MiFloatManager.MSG_MENU_SHOWN);

            // 设置菜单座标
            int width = MenuHelper.getInstance().getMenuWidth();
            int height = MenuHelper.getInstance().getMenuHeight();

            // 刷新位置信息
            this.floatView.refresh();
            // These run before the getters below, so the coordinates read are current.
            this.floatView.updatePosition();

            int curX = this.floatView.getFloatX();
            int curY = this.floatView.getFloatY();
            int w = this.floatView.getFloatWidth();
            this.floatView.getFloatHeight();

            // 根据分辨率、浮点位置计算最终显示的位置
            WindowBounds winBound = this.manager.windowBounds;
            int maxW = winBound.width;
            int maxH = winBound.height;
            int x = w;
            int y = curY;
            // Example: window width 1080, float width 100 at x 800, menu width 400. Since 800 + 50
            // >= 540, x = 1080 - 100 - 400 = 580, and the menu ends 100 px short of the right
            // edge. A float at x 100 gives x = w = 100 instead, unless isAtRight is true.
            if (curX + w / 2 >= maxW / 2 || this.floatView.isAtRight()) {
                x = maxW - w - width;
            }
            // Example: window height 1920, menu height 600, float at y 1500. Since 1500 + 600 >
            // 1920, y becomes 1320 and the menu's bottom meets the window's bottom. There is no
            // clamp at the top.
            if (maxH <= curY + height) {
                y = maxH - height;
            }

            ViewUtils.removeFromParent(this.view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = x;
            params.topMargin = y;

            Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 34) + x
                + HexDecryptUtils.decrypt(new byte[]{}, 44) + y);

            // The mask is added before the menu, so the menu is drawn above it.
            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getMaskView(this.manager));
            MiFloatManager.getRootLayout(this.manager).addView(this.view, params);

            MiFloatManager.setMenuShowing(this.manager, true);
            MiFloatManager.mFloatView.refresh();

            //悬浮粉展示上报
            MiFloatDataReport.reportShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
