/*
 * Receives the result of a payment started from the pay list screen, records a tracking count for
 * the outcome and then hands the result to the screen. Errors are split into two tracked events by
 * their code before the same failure path is taken.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayListPaymentCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListPaymentCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        // If the patch proxy handles the call, neither the tracking nor the failure hand-off
        // happens.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Code 185 is counted as event 3085 and every other error code as 3084; both then reach
        // the same failure handler with the original code and message.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3085).eventType(HexDecryptUtils.decrypt(new byte[0], 238)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3084).eventType(Base64DecryptUtils.decrypt(new byte[0], 150)).build());
        }
        PayListActivity.accessPayFailure(this.activity, code, msg);
    }

    @Override
    public void onSuccess(String sign) {
        if (!PatchProxy.proxy(new Object[]{sign}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Success is counted as 3083 before the signature is passed on, so the count is
            // already recorded if the screen's success handling throws.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(HexDecryptUtils.decrypt(new byte[0], 155)).build());
            PayListActivity.accessPaySuccess(this.activity, sign);
        }
    }
}
