/*
 * Counts the outcome of a payment under event numbers 3080 to 3082, then forwards it to the pay
 * list screen; apart from those numbers and their event types it follows the same flow as
 * PayListPaymentCallback.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayListPaymentCallbackAlt implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListPaymentCallbackAlt(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        // A handled patch call skips both the tracking and the failure hand-off.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Error code 185 is tracked as 3082 and any other code as 3081, but the failure forwarded
        // afterwards keeps the caller's code and message unchanged.
        if (code == 185) {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3082).eventType(Base64DecryptUtils.decrypt(new byte[0], 92)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder().num(3081).eventType(HexDecryptUtils.decrypt(new byte[0], 239)).build());
        }
        PayListActivity.accessPayFailure(this.activity, code, msg);
    }

    @Override
    public void onSuccess(String sign) {
        if (!PatchProxy.proxy(new Object[]{sign}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Event 3080 is recorded first, then the signature goes to the screen's success
            // handler.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(HexDecryptUtils.decrypt(new byte[0], 4)).build());
            PayListActivity.accessPaySuccess(this.activity, sign);
        }
    }
}
