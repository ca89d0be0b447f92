/*
 * Checks that a task added to DownloadManager2 runs DownloadWorker through the WorkManager that
 * the start-up provider set up, and that the worker's events reach a listener registered by task
 * id, in order.
 */
package app.download.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A download task runs DownloadWorker on the WorkManager that the app's start-up provider set up. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    @Test
    public void anAddedTaskRunsTheWorkerAndItsEventsReachTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class); // as Android starts the manifest's providers
        DownloadManager2 manager = DownloadManager2.getInstance(app);
        List<Integer> statuses = new ArrayList<>();
        // Nothing listens on port 1 of the loopback address, so the download is expected to start
        // and then fail.
        long taskId = manager.addTask(new DownloadManager2.TaskConfig("http://127.0.0.1:1/game.apk"));
        manager.addListener(taskId, event -> statuses.add(event.status));
        // Waits up to about five seconds for both events, idling the main looper so posted
        // callbacks run.
        for (int i = 0; i < 500 && statuses.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected order is STARTED at index 0 and FAILED at index 1.
        assertEquals(DownloadWorker.STATUS_STARTED, (int) statuses.get(0));
        assertEquals(DownloadWorker.STATUS_FAILED, (int) statuses.get(1));
    }
}
