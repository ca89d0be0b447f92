/*
 * Makes one attempt to attach the shared float view to the manager's container. If
 * FloatWindowUtils.canAddFloatView accepts the container's context, the view is reset, one or two
 * page-view events are tracked and the view is added; otherwise only a separate page-view event is
 * tracked and the view is left alone. The view is the static MiFloatManager.mFloatView, so every
 * instance acts on the same view, and only the container depends on the manager passed in.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;

/**
 * 添加悬浮球
 */
public class AddFloatViewRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public AddFloatViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // When the result of PatchProxy.a has its flag set, run stops here and nothing below
        // happens.
        if (PatchProxy.a(new Object[]{}, this, AddFloatViewRunnable.changeQuickRedirect, false, 1265, new Class[]{}, Void.TYPE).a) {
            return;
        }

        // 检查是否可以添加悬浮球
        if (FloatWindowUtils.canAddFloatView(MiFloatManager.getContainer(manager).getContext())) {
            FloatViewUtils.reset(MiFloatManager.mFloatView);

            // 上报
            if (MiFloatManager.getContainer(manager).getContext() instanceof NativeActivity) {
                // This event is tracked only for a NativeActivity host, while the event after it
                // is tracked for every host, so a NativeActivity host records two events.
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 19))
                        .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 254))
                        .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 106)).build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 43))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 254))
                    .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 228)).build());

            // 添加悬浮窗
            MiFloatManager.getContainer(manager).addView(MiFloatManager.mFloatView);
        } else {
            // On a refused add there is no reset and no addView; only this event is recorded.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 41))
                    .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 134))
                    .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 224)).build());
        }
    }
}
