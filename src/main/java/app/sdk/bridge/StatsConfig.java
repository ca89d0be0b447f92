/*
 * Immutable settings object made through a nested Builder. The Builder holds six public flags with
 * defaults, its setter methods change them and return the same Builder for chaining, and build
 * passes it to the constructor, which reads the flags through static getters.
 */
package app.sdk.bridge;

public final class StatsConfig {
    public final boolean debugMode;
    public final boolean reportEnabled;
    
    /**
     * Only debugMode and reportEnabled are stored; the other four getters run but their results
     * are discarded, so those Builder flags have no effect on the built object.
     */
    public StatsConfig(Builder builder) {
        debugMode = Builder.getDebugMode(builder);

        reportEnabled = Builder.getReportEnabled(builder);
        Builder.getCrashReportEnabled(builder);
        Builder.getSessionTracking(builder);
        Builder.getLocationEnabled(builder);

        Builder.getDeviceInfoEnabled(builder);
    }
    
    public boolean isReportEnabled() {
        return reportEnabled;
    }
    
    public boolean isDebugMode() {
        return debugMode;
    }
    
    public static final class Builder {
        /**
         * Defaults: debug off and every other feature on, so a bare new Builder().build() gives
         * reportEnabled true and debugMode false.
         */
        public boolean debugMode = false;
        public boolean reportEnabled = true;
        public boolean crashReportEnabled = true;
        public boolean sessionTracking = true;
        public boolean locationEnabled = true;
        public boolean deviceInfoEnabled = true;
        
        public Builder() {}
        
        /**
         * Switches can only turn reporting and location off; the flags also being public fields
         * lets callers set any of them directly.
         */
        public Builder disableReport() {
            reportEnabled = false;
            return this;
        }
        
        
        
        public Builder setDebugMode(boolean enabled) {
            debugMode = enabled;
            return this;
        }
        
        public Builder disableLocation() {
            locationEnabled = false;
            return this;
        }
        
        public StatsConfig build() {
            return new StatsConfig(this);
        }
        
        public static boolean getCrashReportEnabled(Builder builder) {
            return builder.crashReportEnabled;
        }
        
        public static boolean getDeviceInfoEnabled(Builder builder) {
            return builder.deviceInfoEnabled;
        }
        
        public static boolean getDebugMode(Builder builder) {
            return builder.debugMode;
        }
        
        public static boolean getLocationEnabled(Builder builder) {
            return builder.locationEnabled;
        }
        
        public static boolean getReportEnabled(Builder builder) {
            return builder.reportEnabled;
        }
        
        public static boolean getSessionTracking(Builder builder) {
            return builder.sessionTracking;
        }
    }
}
