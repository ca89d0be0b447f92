package app.report.upload;

/**
 * Stand-in for a step of the outside tracking SDK's start-up (remote analytics service,
 * cannot be had here). Plain: reload() only counts how often the start-up asked for it.
 */
public class RemoteConfigLoader {
    private static final RemoteConfigLoader INSTANCE = new RemoteConfigLoader();
    public int calls;

    public static RemoteConfigLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void reload() {
        calls++;
    }
}
