package app.report.upload;

/**
 * Stand-in for a step of the outside tracking SDK's start-up (remote analytics service,
 * cannot be had here). Plain: reload() and initTracking() only count how often the start-up
 * asked for them.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    public int reloads;
    public int trackingStarts;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reload() {
        reloads++;
    }

    public synchronized void initTracking() {
        trackingStarts++;
    }
}
