package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * Server endpoints of the analytics SDK: the config URL (ConfigManager, RemoteConfig), the
 * per-event config URL (ConfigFetcher, read through getPackageName) and the event upload URL
 * (UploadManager, read through getInfo). The server's config answer may replace them
 * (updateConfig); until then they are empty, so nothing is sent.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    /**
     * All three start empty.
     */
    private String configUrl = "";
    private String eventConfigUrl = "";
    private String uploadUrl = "";

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void updateConfig(JSONObject config) {
        // Each key that is missing keeps its current value. For example, {"uploadUrl": "u"}
        // changes only the upload URL. A null config throws.
        configUrl = config.optString("configUrl", configUrl);
        eventConfigUrl = config.optString("eventConfigUrl", eventConfigUrl);
        uploadUrl = config.optString("uploadUrl", uploadUrl);
    }

    /**
     * The getters are synchronized, so they never see an update that is half done.
     */
    public synchronized String getConfigUrl() {
        return configUrl;
    }

    /**
     * Despite its name, it returns the per-event config URL.
     */
    public synchronized String getPackageName() {
        return eventConfigUrl;
    }

    public synchronized String getInfo() {
        return uploadUrl;
    }
}
