/*
 * Eager singleton. getConfig returns the one live Bundle, so any caller's changes reach every
 * later reader; reporting starts enabled, and nothing here turns it off.
 */
package platform.sdk.common.config.manager;

import android.os.Bundle;

/** Holds the common platform config that {@code com.synevia.cxvmjb} reads before it reports. */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private final Bundle config = new Bundle();
    private boolean reportEnabled = true;

    public static ConfigManager getInstance() {
        return instance;
    }

    public Bundle getConfig() {
        return config;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }
}
