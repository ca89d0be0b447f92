/*
 * Turns the two buttons of a payment-limit notice dialog into actions on the pay list screen:
 * cancelling reports a payment failure, and confirming continues the notice flow only for one
 * dialog type.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.PayLimitNoticeCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holder whose own activity field is the pay list screen that both callbacks act on.
     */
    public final PayListActivity.PayListNoticeHandler activity;
    public final String dialogType;

    public PayLimitNoticeListener(PayListActivity.PayListNoticeHandler activity, String dialogType) {
        this.activity = activity;
        this.dialogType = dialogType;
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancel always ends the payment as failed with code 3106, whatever the dialog type.
        PayListActivity.accessPayFailure(this.activity.activity, 3106, Base64DecryptUtils.decrypt(new byte[0], 148));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calling equals on the constant keeps a null dialogType from throwing; any other type
        // makes confirm do nothing.
        if (HexDecryptUtils.decrypt(new byte[0], 120).equals(this.dialogType)) {
            PayListActivity.accessOnNoticeConfirm(this.activity.activity);
        }
    }
}
