package app.report.upload;

/**
 * Stand-in for a step of the outside tracking SDK's start-up (remote analytics service,
 * cannot be had here). Plain: start() only counts how often the start-up asked for it.
 */
public class AppBootstrap {
    private static final AppBootstrap INSTANCE = new AppBootstrap();
    public int calls;

    public static AppBootstrap getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        calls++;
    }
}
