/*
 * Drives the exit dialog from end to end. A resumed activity is first handed to ActivityTracker,
 * the worker is then enqueued through WorkManager, and the test pumps the main looper until
 * Robolectric records a dialog. After that it checks the dialog's text and that it cannot be
 * cancelled. The tracker has to know the activity before the worker is enqueued.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ui.lifecycle.ActivityTracker;

/** Exit dialog job: the enqueued worker shows a dialog that cannot be cancelled over the top activity. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogWorkerTest {

    @Test
    public void enqueuedWorkerShowsTheExitDialogOverTheTopActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager sets itself up through this androidx.startup provider, and the
        // WorkManager.getInstance call below depends on that.
        Robolectric.setupContentProvider(InitializationProvider.class); // as Android starts the manifest's providers
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.instance().onActivityResumed(game);

        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(ExitDialogWorker.class));
        // The loop polls up to 500 times at 10 ms, about five seconds in all. The worker runs on a
        // WorkManager thread, and anything it posts to the main thread only runs when idle()
        // drains the main looper.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The resource ids are compared as raw integers, so they must equal the generated values
        // in the app under test.
        assertEquals(app.getString(0x7f0f006e), ((TextView) dialog.findViewById(0x7f09010c)).getText().toString());
        assertTrue(!shadowOf(dialog).isCancelable());
    }
}
