package com.xiaomi.ad.mediation.mimonew;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the mediation ad SDK's entry (the SDK and its config server cannot be had here).
 * Plain: init succeeds when an app id and an Application are given, otherwise it fails.
 */
public class MiMoNewSdk {
    /** Error code of an init without app id or Application. */
    public static final int INIT_BAD_ARGS = -1;

    public static void init(Application application, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        // Answers before init returns; the real SDK answers after fetching its config.
        if (application == null || TextUtils.isEmpty(appId)) {
            listener.onFailed(INIT_BAD_ARGS);
        } else {
            listener.onSuccess();
        }
    }
}
