/*
 * Robolectric tests of device helpers that all depend on AppGlobals holding the application
 * context. They cover Preferences reading and writing a named SharedPreferences file, and
 * ThreadUtils.runOnMainThread choosing between running at once and posting. They also cover
 * ViewUtils.isVisibleEnough measuring what fraction of an attached view is on screen.
 */
package ads.support.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void preferencesWriteToTheAppsSharedPreferencesThroughTheGlobalContext() {
        Preferences prefs = new Preferences("device_helpers_test");
        prefs.putString("name", "value");
        prefs.putInt("count", 3);
        prefs.putLong("time", 42L);
        // Reading the same file straight from SharedPreferences shows that Preferences writes
        // through to it under the same name, and in a form visible at once.
        android.content.SharedPreferences raw = AppGlobals.getContext()
                .getSharedPreferences("device_helpers_test", Context.MODE_PRIVATE);
        assertEquals("value", raw.getString("name", null));
        assertEquals(3, prefs.getInt("count", 0));
        assertEquals(42L, prefs.getLong("time", 0L));
        // After clear, a missing int reads back as the default passed in, here 0.
        prefs.clear();
        assertEquals(0, prefs.getInt("count", 0));
    }

    @Test
    public void runOnMainThreadRunsAtOnceOnMainAndPostsFromAWorker() throws Exception {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        // Called on the main thread, the runnable runs before runOnMainThread returns.
        ThreadUtils.runOnMainThread(() -> ranOn.set(Thread.currentThread()));
        assertEquals(Thread.currentThread(), ranOn.get());

        ranOn.set(null);
        Thread worker = new Thread(() -> ThreadUtils.runOnMainThread(() -> ranOn.set(Thread.currentThread())));
        worker.start();
        worker.join();
        // From a worker the runnable is only posted. After join it still hasn't run, because
        // Robolectric holds the main looper until idleMainLooper drains it.
        assertEquals(null, ranOn.get());
        ShadowLooper.idleMainLooper();
        assertEquals(Thread.currentThread(), ranOn.get());
    }

    /** Robolectric leaves the app window hidden; the ad view sees it as shown. */
    static class ShownView extends View {
        ShownView(Context context) {
            super(context);
        }

        @Override
        public int getWindowVisibility() {
            return View.VISIBLE;
        }
    }

    @Test
    public void exposureCountsTheVisiblePartOfAnAttachedView() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout clip = new FrameLayout(activity);
        View half = new ShownView(activity);
        // The child is 200 by 200, but its parent is only 100 high. So 20000 of its 40000 pixels,
        // a fraction of 0.5, can be visible: threshold 0.5 passes and 0.6 fails.
        clip.addView(half, new FrameLayout.LayoutParams(200, 200));
        root.addView(clip, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Taking the activity to visible and idling the looper lets layout run, so the views have
        // sizes and are attached to a window.
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();
        assertTrue(ViewUtils.isVisibleEnough(half, 0.5));
        assertFalse(ViewUtils.isVisibleEnough(half, 0.6));

        // A view that is measured but never attached counts as not visible, and a null view
        // returns false instead of throwing.
        View detached = new ShownView(activity);
        detached.measure(200, 200);
        assertFalse(ViewUtils.isVisibleEnough(detached, 0.5));
        assertFalse(ViewUtils.isVisibleEnough(null, 0.5));
    }
}
