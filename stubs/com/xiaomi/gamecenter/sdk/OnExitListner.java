// Stand-in for the vendor game-center SDK (payment/account host service), which cannot be had here: only the members XiaomiSdkAdapter calls.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int resultCode);
}
