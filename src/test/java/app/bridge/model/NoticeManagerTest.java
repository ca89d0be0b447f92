package app.bridge.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.support.device.AppGlobals;
import ui.lifecycle.ActivityTracker;

/** A server notice is shown full screen on the top activity with its title and message. */
@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    @Test
    public void noticeIsShownOnTheTopActivity() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setContext(app);
        app.registerActivityLifecycleCallbacks(ActivityTracker.instance());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo notice = new AppInfo();
        notice.setAppKey("n1");
        notice.setServerUrl("Maintenance");
        notice.setToken("Servers restart at 3:00");
        notice.setTimeout(2);
        NoticeManager manager = new NoticeManager();
        manager.showDialog(notice, "{}");
        assertTrue(manager.dialog.isShowing());
        assertEquals("Maintenance", manager.titleView.getText().toString());
        assertEquals("Servers restart at 3:00", manager.messageView.getText().toString());
        assertTrue(activity == ActivityTracker.instance().getTopActivity());
    }
}
