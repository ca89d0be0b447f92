/*
 * Holds the tracking settings as final fields copied from a Builder at build time, so later
 * Builder changes do not reach an existing Configuration.
 */
package com.xiaomi.onetrack;

/** Settings the app gives {@link OneTrack#createInstance}. */
public class Configuration {
    private final String appId;
    private final String adEventAppId;
    private final String channel;
    private final String pluginId;
    private final OneTrack.Mode mode;
    private final boolean international;
    private final boolean exceptionCatcherEnable;
    private final boolean autoTrackActivityAction;

    /**
     * The ad event app id is always the same as the app id. The plugin id is always empty and
     * international is always false, whatever the Builder held.
     */
    private Configuration(Builder builder) {
        appId = builder.appId;
        adEventAppId = builder.appId;
        channel = builder.channel;
        pluginId = "";
        // Can be null if setMode(null) was called, and OneTrack.track then falls back to APP.
        mode = builder.mode;
        international = false;
        exceptionCatcherEnable = builder.exceptionCatcherEnable;
        autoTrackActivityAction = builder.autoTrackActivityAction;
    }

    public boolean isInternational() {
        return international;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public String getPluginId() {
        return pluginId;
    }

    /**
     * Each setter returns the builder for chaining, and build may be called more than once, giving
     * an independent Configuration each time.
     */
    public static class Builder {
        private String appId;
        private String channel;
        /**
         * Unless set otherwise, events are typed "app".
         */
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private boolean exceptionCatcherEnable;
        private boolean autoTrackActivityAction;

        public Builder setExceptionCatcherEnable(boolean enable) {
            exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            autoTrackActivityAction = enable;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
