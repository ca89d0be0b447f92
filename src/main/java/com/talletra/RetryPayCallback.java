/*
 * Continues a payment after the re-login that PayResultListener starts on code -102: success
 * repays the stored order and purchase info, and failure fails the order with code 1.
 */
package com.talletra;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class RetryPayCallback implements XiaomiSdkAdapter.ActionCallback {

    public final PayResultListener listener;

    public RetryPayCallback(PayResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String userId) {
        // The userId argument is ignored; doMiLogin always passes an empty string.
        listener.host.startMiPayment(listener.activity, listener.order, listener.info, false);
    }

    @Override
    public void onFailure(int status, String msg) {
        listener.order.setMessage(HexDecryptUtils.decrypt(new byte[]{
        }, 68));
        listener.order.setCode(1);
        listener.host.dispatchResult(listener.order);
    }
}
