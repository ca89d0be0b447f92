/*
 * Checks that the application Robolectric creates from the manifest is StatsApplication and that
 * its start sets both global contexts, registers DebugModeInitTask's receiver and fills
 * ServiceLocator's two services. The main looper is idled first so work posted during start has
 * run before the checks.
 */
package app.sdk.bridge;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import ads.support.device.AppGlobals;
import app.analytics.prefs.AnalyticsLifecycleService;
import app.init.tasks.DebugModeInitTask;
import app.launch.ContextHolder;
import app.lifecycle.LifecycleServiceImpl;
import app.log.registry.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class StatsApplicationTest {

    @Test
    public void startReachesTheInitTasksAndTheRegisteredServices() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(app instanceof StatsApplication);
        assertSame(app, AppGlobals.getContext());
        assertSame(app, ContextHolder.context);
        boolean debugReceiver = false;
        // The receiver is found by type among all registered receivers, whatever its position.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            debugReceiver |= wrapper.getBroadcastReceiver() instanceof DebugModeInitTask.DebugReceiver;
        }
        assertTrue(debugReceiver);
        assertTrue(ServiceLocator.componentSink instanceof LifecycleServiceImpl);
        assertTrue(ServiceLocator.sinkService instanceof AnalyticsLifecycleService);
    }
}
