package com.xiaomi.ad.mediation.internal.config;

/** Stand-in for the mediation ad SDK's init callback (the SDK cannot be had here). */
public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errorCode);
}
