/*
 * Turns the result code of one MiCommplatform payment into a code and message on its TradeOrder
 * and hands the order back through the adapter's dispatchResult. The stored activity, MiBuyInfo
 * and retry flag let a not-logged-in result log in again and repay the same purchase through
 * RetryPayCallback.
 */
package com.talletra;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import app.ads.util.Log2;
import app.dialog.TradeOrder;

public class PayResultListener implements OnPayProcessListener {

    public final XiaomiSdkAdapter host;
    public final TradeOrder order;
    /**
     * When true, a -102 result starts one login-and-repay round; the repay runs with false, so a
     * second -102 ends without another login.
     */
    public final boolean retryAllowed;
    public final Activity activity;
    public final MiBuyInfo info;

    public PayResultListener(XiaomiSdkAdapter adapter, TradeOrder order, boolean retryAllowed, Activity activity, MiBuyInfo info) {
        this.host = adapter;
        this.order = order;
        this.retryAllowed = retryAllowed;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void finishPayProcess(int resultCode) {
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{
        }, 14), HexDecryptUtils.decrypt(new byte[]{
        }, 19) + resultCode);
        switch (resultCode) {
            // -18004 and -12 share result code 2, kept apart from the generic failure code 1 of
            // the default branch.
            case -18004:
            case -12:
                order.setMessage(HexDecryptUtils.decrypt(new byte[]{
                }, 215));
                order.setCode(2);
                host.dispatchResult(order);
                break;
            // With retryAllowed false nothing is dispatched here, so the order gets no result from
            // this listener.
            case -102:
                // 未登录时重新登录后再次支付
                if (retryAllowed) {
                    host.doMiLogin(activity, new RetryPayCallback(this));
                }
                break;
            case 0:
                order.setMessage(Base64DecryptUtils.decrypt(new byte[]{
                }, 144));
                order.setCode(0);
                host.dispatchResult(order);
                // After dispatching, success is also reported to the SDK with the order's hint as
                // CP order id and delivery true.
                host.reportOrder(order.getHint(), HexDecryptUtils.decrypt(new byte[]{
                }, 40), true);
                break;
            default:
                order.setMessage(Base64DecryptUtils.decrypt(new byte[]{
                }, 250));
                order.setCode(1);
                host.dispatchResult(order);
                break;
        }
    }
}
