// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// The host's payment-list screen. Only the accessors its listeners call exist; each records the
// outcome it is told so the screen's state can be read.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

public class PayListActivity extends Activity {
    public String callKey;
    public Integer resultCode;
    public String resultMessage;
    public boolean noticeConfirmed;
    public boolean realNameVerified;

    public static void accessPayFailure(PayListActivity activity, int code, String message) {
        activity.resultCode = code;
        activity.resultMessage = message;
    }

    public static void accessPaySuccess(PayListActivity activity, String sign) {
        activity.resultCode = 0;
        activity.resultMessage = sign;
    }

    public static void accessOnNoticeConfirm(PayListActivity activity) {
        activity.noticeConfirmed = true;
    }

    public static void accessOnRealNameSuccess(PayListActivity activity) {
        activity.realNameVerified = true;
    }

    public static String accessCallKey(PayListActivity activity) {
        return activity.callKey;
    }

    public static class PayListNoticeHandler {
        public PayListActivity activity;

        public PayListNoticeHandler(PayListActivity activity) {
            this.activity = activity;
        }
    }
}
