// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.core.AdSdkContext): holds the
// application context given to init and the settings JSON (see KeyValueStore), which here also
// serves as the placement config; device status, environment, app and account info come from
// the context and that JSON.
package com.qq.e.comm.plugin.core;

import android.content.Context;
import android.os.Build;

import com.qq.e.comm.plugin.core.settings.KeyValueStore;

import org.json.JSONObject;

public class AdSdkContext {
    private static final AdSdkContext INSTANCE = new AdSdkContext();

    private volatile Context context;
    private volatile JSONObject config = new JSONObject();
    private volatile KeyValueStore settings = new KeyValueStore(config);
    private final DeviceStatus deviceStatus = new DeviceStatus();

    public static AdSdkContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context, JSONObject config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config != null ? config : new JSONObject();
        this.settings = new KeyValueStore(this.config);
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }

    public KeyValueStore getSettings() {
        return settings;
    }

    public KeyValueStore getConfig() {
        return settings;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public Environment getEnvironment() {
        return new Environment(config.optString("mode", "release"));
    }

    public AppInfo getAppInfo() {
        return new AppInfo(context == null ? null : context.getPackageName());
    }

    public AccountInfo getAccountInfo() {
        return new AccountInfo(config.optString("userId", null));
    }

    public DeviceConfig getDeviceConfig() {
        return new DeviceConfig(config.optBoolean("serviceStateCheck", false));
    }

    public static class DeviceStatus {
        private volatile String userAgent;

        // The device's Android API level.
        public int getLevel() {
            return Build.VERSION.SDK_INT;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        public String getUserAgent() {
            return userAgent;
        }
    }

    public static class Environment {
        private final String mode;

        Environment(String mode) {
            this.mode = mode;
        }

        public String getMode() {
            return mode;
        }
    }

    public static class AppInfo {
        private final String packageName;

        AppInfo(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public static class AccountInfo {
        private final String userId;

        AccountInfo(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static class DeviceConfig {
        private final boolean serviceStateCheckEnabled;

        DeviceConfig(boolean enabled) {
            this.serviceStateCheckEnabled = enabled;
        }

        public boolean isServiceStateCheckEnabled() {
            return serviceStateCheckEnabled;
        }
    }
}
