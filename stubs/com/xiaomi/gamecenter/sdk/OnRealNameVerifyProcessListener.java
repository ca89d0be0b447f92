// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// Callback of the real-name verification flow.
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void onFailure();

    void closeProgress();

    void onSuccess();
}
