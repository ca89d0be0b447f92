// Stand-in for the game host SDK (payment/account layer), which is not part of this project.
// The payment service's result callback.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onError(int code, String message);

    void onSuccess(String sign);
}
