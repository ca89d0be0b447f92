package app.report.upload;

/**
 * STAND-IN for the tracking SDK's report manager (remote analytics start-up, not part of this
 * project). Plain: it only records that its config was reloaded and tracking was started.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private int reloads;
    private boolean tracking;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reload() {
        reloads++;
    }

    public synchronized void initTracking() {
        tracking = true;
    }

    public synchronized boolean isTracking() {
        return tracking;
    }
}
