/*
 * Runs one of two startup sequences depending on whether the tracking environment is ready. It
 * also passes single events straight through to TrackingManager. Both sequences load
 * TrackingManager state first and then differ in which loader and ReportManager call follow. Each
 * sequence catches Throwable and only prints the stack trace, so a failing step skips the
 * remaining steps without reaching the caller.
 */
package app.stats.event;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.log.registry.ServiceLocator;
import app.report.upload.AppBootstrap;
import app.report.upload.RemoteConfigLoader;
import app.report.upload.ReportManager;
import app.cache.listener.TrackingManager;

import java.util.HashMap;

/**
 * Picks one of two startup sequences depending on whether the tracking environment is ready.
 */
public class StatsService {

    public static StatsService getInstance() {
        if (instance == null) {
            instance = new StatsService();
        }
        return instance;
    }

    public static StatsService instance;

    /**
     * The operands are evaluated left to right with short-circuiting, so ServiceLocator.current is
     * only checked when the library string contains the fixed value.
     */
    public final boolean isReady() {
        return az.PlZRjXcdM().contains(HexDecryptUtils.decrypt(new byte[]{}, 41))
                && ServiceLocator.current != null;
    }

    public void loadAndStart() {
        try {
            TrackingManager.getInstance().loadState();
            AppBootstrap.getInstance().start();
            ReportManager.getInstance().reload();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no readiness check or catch here, so any exception from track reaches the caller.
     */
    public void trackEvent(String event,HashMap<String, String> attributeMap){
        TrackingManager.getInstance().track(event, attributeMap);
    }

    public void startReporting() {
        try {
            TrackingManager.getInstance().loadState();
            RemoteConfigLoader.getInstance().reload();
            ReportManager.getInstance().initTracking();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The outer catch mainly covers isReady, since both sequences already catch their own
     * failures.
     */
    public void run() {
        try {
            if (isReady()) {
                loadAndStart();
            } else {
                startReporting();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
