// Stand-in for the vendor game-center SDK (payment/account host service), which cannot be had here: only the members XiaomiSdkAdapter calls.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo info);
}
