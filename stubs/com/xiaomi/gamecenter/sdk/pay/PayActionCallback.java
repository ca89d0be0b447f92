// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// Result callback of a payment action.
package com.xiaomi.gamecenter.sdk.pay;

public interface PayActionCallback {
    void onResult(int code, String message);
}
