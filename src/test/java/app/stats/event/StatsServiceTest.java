/*
 * Runs the StatsService singleton once and checks its effect on three other singletons.
 * TrackingManager must have its state loaded, ReportManager's tracking-start counter must rise by
 * exactly one, and AppBootstrap's call counter must not move.
 */
package app.stats.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.listener.TrackingManager;
import app.report.upload.AppBootstrap;
import app.report.upload.ReportManager;

/** Tracking start job: with no tracking service registered, run() takes the reporting start sequence. */
@RunWith(RobolectricTestRunner.class)
public class StatsServiceTest {

    @Test
    public void withoutServiceStartsReportingNotBootstrap() {
        // These singletons keep their counters across tests in the same JVM, so the values are
        // read first and the checks compare against them instead of using absolute numbers.
        int boots = AppBootstrap.getInstance().calls;
        int starts = ReportManager.getInstance().trackingStarts;
        StatsService.getInstance().run();
        assertTrue(TrackingManager.getInstance().stateLoaded);
        assertEquals(starts + 1, ReportManager.getInstance().trackingStarts);
        assertEquals(boots, AppBootstrap.getInstance().calls);
    }
}
