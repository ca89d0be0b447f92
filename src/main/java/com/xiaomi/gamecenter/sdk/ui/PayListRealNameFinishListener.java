/*
 * Closes the pay list screen once a real-name verification step ends and reports the payment as
 * failed with code -1001 in both cases; success and failure differ only in the message sent.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameFinishListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameFinishListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The screen is finished before the failure is reported, so the report runs after finish
        // has already been requested.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        PayListActivity.accessPayFailure(this.activity, -1001, HexDecryptUtils.decrypt(new byte[0], 227));
    }

    /**
     * Does nothing for this listener.
     */
    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Even a successful verification ends here as a -1001 payment failure, after the screen is
        // closed.
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        PayListActivity.accessPayFailure(this.activity, -1001, Base64DecryptUtils.decrypt(new byte[0], 118));
    }
}
