package sdk.core.config.debug;

// Debug switch of the ad SDK side: read by OneTrackManager to put the analytics SDK in debug mode.
public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    public volatile boolean debugEnabled = false;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }
}
