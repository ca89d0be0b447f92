/*
 * Checks IntentLauncher.openUrl. Once AppGlobalInitTask has set the context, openUrl resolves a
 * game: link against the registered activities and starts the one whose filter names the link's
 * host. With ContextHolder.context cleared, it returns false and starts nothing.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.init.tasks.AppGlobalInitTask;

/** URL launching: openUrl parses a deeplink and hands it to the app that declares the link's host. */
@RunWith(RobolectricTestRunner.class)
public class IntentLauncherTest {

    /**
     * Registers an OpenActivity for pkg that views game: links as default and browsable. A null
     * host adds no authority, so that filter matches every game: link.
     */
    private static void addHandler(ShadowPackageManager pm, String pkg, String host) {
        ComponentName cn = new ComponentName(pkg, pkg + ".OpenActivity");
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("game");
        if (host != null) {
            filter.addDataAuthority(host, null);
        }
        pm.addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void deeplinkGoesToTheAppDeclaringItsHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the context that openUrl uses; the second test shows what happens without it.
        new AppGlobalInitTask().init(app);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        addHandler(pm, "a.apps.first", null);
        addHandler(pm, "b.apps.second", "open");

        assertTrue(IntentLauncher.openUrl("game://open/level?id=7", false, 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("b.apps.second", started.getPackage());
        assertEquals("game://open/level?id=7", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void nothingOpensBeforeTheStartSetsTheContext() {
        // Clears whatever context an earlier start left in the static field.
        ContextHolder.context = null;
        assertFalse(IntentLauncher.openUrl("game://open/level?id=7", false, 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
