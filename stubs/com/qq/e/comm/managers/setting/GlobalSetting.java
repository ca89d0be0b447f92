// Stand-in for the absent core of the ad SDK (com.qq.e.comm.managers.setting.GlobalSetting): the public ad SDK's global settings that the app sets.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, String> EXTRA_USER_DATA = new HashMap<>();
    private static volatile boolean agreePrivacyStrategy;

    public static Map<String, String> getExtraUserData() {
        return EXTRA_USER_DATA;
    }

    /**
     * Always false here; the SDK sets it via setAgreePrivacyStrategy.
     */
    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }
}
