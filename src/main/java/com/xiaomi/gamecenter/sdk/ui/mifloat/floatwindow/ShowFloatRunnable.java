/*
 * Shows the shared float view at a given position. run resets MiFloatManager.mFloatView, cancels
 * pending handler messages, makes the view visible and tracks page-view events. It then adds the
 * view to the manager's container, moves it, calls onFloatViewShown, sets the visible flag and
 * reports the show. Because of this order, the visible flag turns true only after the view has
 * been added and moved.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * 显示悬浮窗的操作
 */
public class ShowFloatRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * The coordinates are read through getX and getY after addView, and the object itself is
     * appended to the debug log.
     */
    public final MiFloatPosition position;

    /**
     * @param position 悬浮窗位置
     */
    public ShowFloatRunnable(MiFloatManager manager, MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[]{}, this, ShowFloatRunnable.changeQuickRedirect, false, 1264, new Class[]{}, Void.TYPE).a) {
            return;
        }

        FloatViewUtils.reset(MiFloatManager.mFloatView);

        // 清除待处理的消息
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_IDLE_HIDE);
        // Besides MSG_IDLE_HIDE, messages 1001 and 1012 are also removed, so none of these three
        // runs after the view appears, even if it was already queued.
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.getHandler(manager).removeMessages(1012);

        MiFloatManager.mFloatView.prepareShow();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);

        MiFloatManager.mFloatView.clearAnimation();

        // 上报
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 27))
                .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 97))
                .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 84)).build());
        // Only a NativeActivity host tracks this second event, after the general one above.
        if (MiFloatManager.getContainer(manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 29))
                    .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 223))
                    .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 235)).build());
        }

        // 添加悬浮窗并移动到指定位置
        MiFloatManager.getContainer(manager).addView(MiFloatManager.mFloatView);
        // moveTo follows addView, so the position is applied to a view that is already in the
        // container.
        MiFloatManager.mFloatView.moveTo(position.getX(),
                position.getY());
        MiFloatManager.onFloatViewShown(manager);
        Logger.d(MiFloatManager.getTag(),
                Base64DecryptUtils.decrypt(new byte[]{}, 182)
                        + position);

        MiFloatManager.setVisible(manager, true);

        // 上报
        MiFloatDataReport.reportShow();
    }
}
