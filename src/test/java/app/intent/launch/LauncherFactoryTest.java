/*
 * Checks the launcher from LauncherFactory.create(). A deeplink is started as a browsable activity
 * in a new task. With an empty URI and a package that is not installed, nothing starts and launch
 * returns false.
 */
package app.intent.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Deeplink job: the launcher that ad clicks use (LauncherFactory.create().launch(ctx, uri, pkg)). */
@RunWith(RobolectricTestRunner.class)
public class LauncherFactoryTest {

    @Test
    public void opensDeeplinkAsBrowsableNewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // The null package leaves only the URI to open, and the started intent carries it as its
        // data.
        assertTrue(LauncherFactory.create().launch(app, "game://open/level?id=7", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("game://open/level?id=7", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        // NEW_TASK is required because an application context, not an activity, starts the
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void nothingToOpenWhenUriEmptyAndPackageMissing() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(LauncherFactory.create().launch(app, "", "not.installed.pkg"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
