/*
 * Checks that the MiMo initializer singleton runs its callback on every init call. A non-empty app
 * id leaves it initialized, and after a failed call with an empty id, a later call can still
 * succeed.
 */
package app.ad.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.support.device.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class MiMoAdInitializerTest {
    /**
     * Counts callback runs. JUnit builds a new test object for each test, so it starts at 0 every
     * time.
     */
    private int calls;

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        // Clearing the static instance makes getInstance build a new initializer, so initialized
        // state from one test cannot carry into the next.
        MiMoAdInitializer.instance = null;
    }

    @Test
    public void initWithAppIdInitialisesTheSdkOnce() {
        MiMoAdInitializer init = MiMoAdInitializer.getInstance();
        init.init("app-1", () -> calls++);
        assertTrue(init.isInitialized());
        init.init("app-1", () -> calls++);
        // A second init on an instance that is already initialized still runs its callback, so the
        // count reaches 2.
        assertEquals(2, calls);
    }

    @Test
    public void failedInitReportsAndALaterInitCanStillSucceed() {
        MiMoAdInitializer init = MiMoAdInitializer.getInstance();
        init.init("", () -> calls++);
        assertFalse(init.isInitialized());
        assertEquals(1, calls);
        init.init("app-1", () -> calls++);
        assertTrue(init.isInitialized());
        assertEquals(2, calls);
    }
}
