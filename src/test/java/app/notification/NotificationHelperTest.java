/*
 * Drives NotificationHelper's download notifications through a shadowed NotificationManager, which
 * lets tests read a posted notification by its id. The id comes from computeId on the download
 * URL, so one URL keeps one notification. Tests show a notification, update its progress, mark it
 * complete with a real file, then send its content intent and idle the main looper so the click is
 * handled. The singleton is cleared before each test so getInstance builds a helper for this
 * application.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Download notifications: progress, completion, and the click handled by com.receiver.FileActionReceiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private static final String URL = "http://127.0.0.1/files/game.apk";
    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        NotificationHelper.instance = null;
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow exposes the notifications this manager has posted, keyed by id.
        notifications = shadowOf(manager);
    }

    /** The helper names the system service by a hidden string; hand it the service that name stands for. */
    private NotificationHelper helper() {
        NotificationHelper helper = NotificationHelper.getInstance(app);
        // Replaces the helper's manager field, so every post lands in the manager the shadow
        // watches.
        helper.notificationManager = manager;
        return helper;
    }

    @Test
    public void clickOnFinishedDownloadRemovesItsNotification() throws Exception {
        NotificationHelper helper = helper();
        // The last argument, 2, selects the style, while URL sets the notification id.
        helper.showNotification("Game", "starting", URL, 1, 2);
        int id = helper.computeId(URL);
        assertNotNull(notifications.getNotification(id));
        helper.updateProgress(50, URL);
        // A real 3-byte file, so the completion step has an existing file to refer to.
        File file = new File(app.getCacheDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        helper.showDownloadComplete(file, URL);

        // Sending the content intent simulates a click; idling the main looper delivers it to its
        // handler.
        notifications.getNotification(id).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(notifications.getNotification(id));
        // After the click on a finished download, both the notification and the helper's file
        // record for this URL are gone.
        assertNull(helper.getFile(URL));
    }

    @Test
    public void styleThreeShowsThePlainNotificationOfItsOwnDownload() {
        NotificationHelper helper = helper();
        helper.showNotification("Game", "starting", URL, 1, 3);
        assertEquals("Game", notifications.getNotification(helper.computeId(URL)).extras.getString(Notification.EXTRA_TITLE));

        String other = "http://127.0.0.1/files/other.apk";
        // A second URL gets its own id, so the first notification is not overwritten.
        helper.showNotification("Other", "starting", other, 1, 3);
        assertEquals("Other", notifications.getNotification(helper.computeId(other)).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void clickWhileStillDownloadingKeepsThePlainNotification() throws Exception {
        NotificationHelper helper = helper();
        helper.showNotification("Game", "starting", URL, 1, 1);
        int id = helper.computeId(URL);
        helper.updateProgress(30, URL);
        Notification shown = notifications.getNotification(id);
        // The progress extra carries the value passed to updateProgress.
        assertEquals(30, shown.extras.getInt(Notification.EXTRA_PROGRESS));

        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // A click before completion leaves the notification showing.
        assertNotNull(notifications.getNotification(id));
    }
}
