// Stand-in for the vendor game-center SDK (payment/account host service), which cannot be had
// here. Plain: no account and no payment service answer. Login reports failure, payment reports
// "cancelled" (unpaid), the exit dialog is not shown; orders reported are only kept.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Each listener is called synchronously, before the method returns, whereas the real SDK reports
 * later, after its own screens have run.
 */
public class MiCommplatform {
    public static final int LOGIN_FAILED = -1;
    public static final int PAY_CANCELLED = -18004;
    public static final int EXIT_NOT_SHOWN = -1;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private final MiAppInfo appInfo = new MiAppInfo();
    private final List<MiReportOrder> reportedOrders = new ArrayList<>();
    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public void onUserAgreed(Context context) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(LOGIN_FAILED, (MiAccountInfo) null);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        listener.finishPayProcess(PAY_CANCELLED);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_NOT_SHOWN);
    }

    public void miReportOrder(MiReportOrder order) {
        reportedOrders.add(order);
    }
}
