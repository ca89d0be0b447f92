/*
 * An immutable record of one event: its name, app id, channel, version name and code as strings,
 * and a timestamp. Every field is set only in the constructor.
 */
package com.xiaomi.onetrack.api;

public class EventData {
    private String eventName;
    private String versionName;
    private String versionCode;
    private String appId;
    private String channel;
    private long timestamp;

    /**
     * The arguments put appId and channel before the version fields, in a different order from the
     * fields.
     */
    public EventData(String eventName, String appId, String channel, String versionName, String versionCode, long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
