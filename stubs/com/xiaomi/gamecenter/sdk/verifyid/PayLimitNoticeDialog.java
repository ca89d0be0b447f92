// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// Only the callback of the host's payment-limit notice dialog is used here.
package com.xiaomi.gamecenter.sdk.verifyid;

public class PayLimitNoticeDialog {
    public interface PayLimitNoticeCallback {
        void onCancel();

        void onConfirm();
    }
}
