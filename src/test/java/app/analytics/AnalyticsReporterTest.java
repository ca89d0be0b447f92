/*
 * Checks AnalyticsReporter against the tracker it records to. reportEvent adds one action whose
 * parameter values include the event names, the app's package name and the session id. With
 * reporting switched off, nothing is added. Tracking runs on another thread, so the tests poll or
 * sleep before reading the tracker's list. They compare against the list size taken before the
 * call, since earlier reports may already be in it.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.support.device.AppGlobals;

import java.util.Map;

/** Ad-event analytics: an event becomes one action with the common params, tracked off the caller's thread. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.setContext(app);
        // Every test starts with reporting on; the switched-off test turns it off itself.
        AnalyticsReporter.setEnabled(true);
    }

    // The tracker key is the code's own hidden value, used here only as a key.
    private Tracker tracker() {
        return AnalyticsReporter.getAnalytics().getTracker(Base64DecryptUtils.decrypt(new byte[]{}, 2));
    }

    /**
     * Polls every 20 ms for at most 100 rounds, about 2 seconds. On timeout it returns quietly and
     * leaves the failure to the size assertion that follows.
     */
    private void waitFor(Tracker tracker, int size) throws InterruptedException {
        for (int i = 0; i < 100 && tracker.tracked.size() < size; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void eventIsTrackedWithCommonParams() throws Exception {
        Tracker tracker = tracker();
        int before = tracker.tracked.size();
        AnalyticsReporter.reportEvent("splash", "show", "{}", System.currentTimeMillis() - 500, "game.apk");
        waitFor(tracker, before + 1);
        assertEquals(before + 1, tracker.tracked.size());
        // The new action sits at index before, right after the ones already tracked.
        Action action = tracker.tracked.get(before);
        Map<String, Object> params = action.getParams();
        // Only values are checked, with containsValue, so the assertions do not depend on the
        // parameter keys.
        assertTrue(params.containsValue("splash"));
        assertTrue(params.containsValue("show"));
        assertTrue(params.containsValue(app.getPackageName()));
        assertTrue(params.containsValue(AppGlobals.getSessionId()));
    }

    @Test
    public void nothingIsTrackedWhenSwitchedOff() throws Exception {
        Tracker tracker = tracker();
        int before = tracker.tracked.size();
        AnalyticsReporter.setEnabled(false);
        AnalyticsReporter.reportEvent("splash", "show", "{}", 0, "game.apk");
        // With nothing expected there is no size to poll for, so a fixed 200 ms wait gives a
        // background add time to show up.
        Thread.sleep(200);
        assertEquals(before, tracker.tracked.size());
    }
}
