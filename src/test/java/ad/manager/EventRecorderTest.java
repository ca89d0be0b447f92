/*
 * Robolectric tests of EventRecorder's two throttles. trackThrottled counts events in the
 * windowCount field, and onEvent keeps a timestamps list. Each test drives one throttle up to its
 * limit and then checks that the call past the limit resets that state.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventRecorderTest {

    @Test
    public void moreThanAHundredEventsInAMinuteStartANewWindow() {
        EventRecorder recorder = new EventRecorder();
        for (int i = 0; i < 100; i++) {
            recorder.trackThrottled("level_start");
        }
        assertEquals(100, recorder.windowCount);

        recorder.trackThrottled("level_start");
        assertEquals("the 101st event is reported as rate limited and resets the window", 0, recorder.windowCount);
    }

    @Test
    public void tenEventsWithinTheBurstTimeAreCaughtAndTheWindowCleared() {
        EventRecorder recorder = new EventRecorder();
        for (int i = 0; i < 9; i++) {
            recorder.onEvent("level_start");
        }
        assertEquals(9, recorder.timestamps.size());

        // The tenth call within the burst time empties the list instead of growing it to ten
        // entries.
        recorder.onEvent("level_start");
        assertEquals(0, recorder.timestamps.size());
    }
}
