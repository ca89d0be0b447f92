/*
 * One shared instance holding a single volatile flag. setDebug writes it through the static
 * instance, so readers on other threads see the change on their next read.
 */
package app.support;

// Debug switch of the SDK side, flipped by the debug broadcast (DebugModeInitTask) and read by
// the analytics facade (OneTrackManager).
public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    public volatile boolean debugEnabled;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public static void setDebug(boolean debug) {
        INSTANCE.debugEnabled = debug;
    }
}
