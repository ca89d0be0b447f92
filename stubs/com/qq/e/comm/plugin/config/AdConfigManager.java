// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.config.AdConfigManager): the remote ad configuration. Plain: answers the defaults.
package com.qq.e.comm.plugin.config;

public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    // The remote ad configuration is not fetched here: every value is its default.
    public int getInt(String key, int def) {
        return def;
    }

    public int getInt(String scope, String key, int def) {
        return def;
    }
}
