/*
 * Tests play-time counting in three cases. The registered lifecycle service adds whole seconds
 * between a resume and a pause. A pause with no resume adds nothing. A second timer's stored
 * seconds continue from those the first one stored. Setup installs the context and MmkvStore, then
 * creates an activity without resuming it.
 */
package app.analytics.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.support.device.AppGlobals;
import app.ads.util.MmkvStore;
import app.dialog.AdLifecycleService;
import app.log.registry.ServiceLocator;

/** The analytics plugin host is the registered lifecycle listener (SdkBridge2 hands it the activity events), and its play-time timer
 *  counts the seconds between an activity's resume and pause. */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeTimerTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        MmkvStore.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void resumeThenPauseAddsThePlayedSeconds() throws Exception {
        assertTrue(ServiceLocator.sinkService instanceof AnalyticsLifecycleService);
        assertTrue(ServiceLocator.typeJService instanceof AdLifecycleService);
        // Uses the manager's first timer and compares against its earlier total, since that total
        // may already hold counted time.
        ActivityTimer timer = ActivityTimerManager.getManager().timers.get(0);
        long before = timer.totalDuration;
        ServiceLocator.sinkService.onActivityResume(activity);
        // Just over one second, so counting in whole seconds gives exactly one more: 1.1 s adds 1.
        Thread.sleep(1100);
        ServiceLocator.sinkService.onActivityPause(activity);
        assertEquals(before + 1, timer.totalDuration);
    }

    @Test
    public void aPauseWithoutAResumeCountsNothing() {
        ActivityTimer timer = new ActivityTimer();
        // With no start recorded, onPause must leave the total at zero.
        timer.onPause();
        assertEquals(0, timer.totalDuration);
    }

    @Test
    public void aTimerAfterARestartAddsToTheStoredSeconds() throws Exception {
        ActivityTimer before = new ActivityTimer();
        before.startTiming();
        Thread.sleep(1100);
        before.onPause();
        ActivityTimer afterRestart = new ActivityTimer();
        afterRestart.startTiming();
        Thread.sleep(1100);
        afterRestart.onPause();
        // The second timer builds on the seconds the first one saved, so its stored value is
        // exactly one second higher.
        assertEquals(before.storedDuration + 1, afterRestart.storedDuration);
    }
}
