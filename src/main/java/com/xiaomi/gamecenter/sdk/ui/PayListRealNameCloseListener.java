/*
 * Ends the pay list screen after a real-name verification step, whichever way it finishes. Both
 * outcomes drop the screen's stored call entry, report a result string to the optional action
 * callback under the stored request code, then close the screen without a transition animation.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayActionCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameCloseListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    /**
     * May be null; both outcomes then skip reporting and still remove the entry and close the
     * screen.
     */
    public final PayActionCallback callback;
    /**
     * Passed back unchanged in onResult so the receiver can match the result to its request.
     */
    public final int requestCode;

    public PayListRealNameCloseListener(PayListActivity activity, PayActionCallback callback, int requestCode) {
        this.activity = activity;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.accessCallKey(this.activity));
        PayActionCallback payActionCallback = this.callback;
        if (payActionCallback != null) {
            payActionCallback.onResult(this.requestCode, Base64DecryptUtils.decrypt(new byte[0], 159));
        }
        this.activity.finish();
        // Passing 0 for both animations makes the screen disappear without the default exit
        // transition.
        this.activity.overridePendingTransition(0, 0);
    }

    /**
     * Left empty: a request to close progress has no effect on this listener.
     */
    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same cleanup, reporting and closing as onFailure; only the result string sent to the
        // callback differs.
        CallModel.remove(PayListActivity.accessCallKey(this.activity));
        PayActionCallback payActionCallback = this.callback;
        if (payActionCallback != null) {
            payActionCallback.onResult(this.requestCode, HexDecryptUtils.decrypt(new byte[0], 72));
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
