/*
 * Tests notice display in three cases. showDialog shows a notice set on AppInfo. A notice list
 * handed to Tracker2.recordTag is shown by the NoticeManager singleton. A list whose item matches
 * no notice shows nothing. ActivityTracker is registered for activity callbacks before an activity
 * is built, so the notice can be placed on the top activity.
 */
package app.bridge.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.tracking.Tracker2;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ads.support.device.AppGlobals;
import ui.lifecycle.ActivityTracker;

/** A server notice is shown full screen on the top activity with its title and message. */
@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    @Test
    public void noticeIsShownOnTheTopActivity() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setContext(app);
        // Registered before the activity is built, so the tracker sees it created and resumed and
        // can report it as the top one.
        app.registerActivityLifecycleCallbacks(ActivityTracker.instance());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo notice = new AppInfo();
        notice.setAppKey("n1");
        // AppInfo fields carry the notice: the server url setter holds the title and the token
        // setter the message, as the assertions below show.
        notice.setServerUrl("Maintenance");
        notice.setToken("Servers restart at 3:00");
        notice.setTimeout(2);
        NoticeManager manager = new NoticeManager();
        manager.showDialog(notice, "{}");
        // showDialog shows the dialog at once, with no looper idling before the checks.
        assertTrue(manager.dialog.isShowing());
        assertEquals("Maintenance", manager.titleView.getText().toString());
        assertEquals("Servers restart at 3:00", manager.messageView.getText().toString());
        // Compared by identity: the tracker's top activity is the one just built.
        assertTrue(activity == ActivityTracker.instance().getTopActivity());
    }

    // The native tracker hands a notice list over; its keys are the code's own hidden values, used here only as keys.
    @Test
    public void aNoticeFromTheNativeTrackerIsShown() throws Exception {
        // Only a resumed activity is needed; the test keeps no reference to it.
        Robolectric.buildActivity(Activity.class).setup();
        JSONObject item = new JSONObject()
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 100), "n2")
                .put(HexDecryptUtils.decrypt(new byte[]{}, 205), "Update tonight")
                .put(HexDecryptUtils.decrypt(new byte[]{}, 127), "Notice")
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 65), "7")
                .put(HexDecryptUtils.decrypt(new byte[]{}, 54), "1001")
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 138), "2")
                .put(HexDecryptUtils.decrypt(new byte[]{}, 43), "n2")
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 131), "7");

        // The list enters through the tracker, not through a manager built by the test.
        Tracker2.recordTag(noticeList(item));
        // Advances the fake clock two seconds so that delayed work posted by the hand-over runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Checks the singleton, which is the instance the tracker handed the notice to.
        NoticeManager manager = NoticeManager.getInstance();
        assertTrue(manager.dialog.isShowing());
        assertEquals("Notice", manager.titleView.getText().toString());
        assertEquals("Update tonight", manager.messageView.getText().toString());
    }

    @Test
    public void aListWhoseFirstIdMatchesNoNoticeShowsNothing() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        // Differs from the shown notice in lacking the title and message entries, and in its last
        // value, 8 where the other has 7.
        JSONObject item = new JSONObject()
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 100), "n3")
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 65), "7")
                .put(HexDecryptUtils.decrypt(new byte[]{}, 54), "1001")
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 138), "2")
                .put(HexDecryptUtils.decrypt(new byte[]{}, 43), "n3")
                .put(Base64DecryptUtils.decrypt(new byte[]{}, 131), "8");
        NoticeManager manager = new NoticeManager();
        manager.showNotice(noticeList(item));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No current item is chosen and no dialog is created.
        assertNull(manager.currentItem);
        assertNull(manager.dialog);
    }

    /** The notice list message that carries one notice item. */
    private static String noticeList(JSONObject item) throws Exception {
        // Wraps the item in a one-element array inside a nested object, which sits in an outer
        // object next to one more fixed entry.
        return new JSONObject()
                .put(HexDecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 176))
                .put(HexDecryptUtils.decrypt(new byte[]{}, 29),
                        new JSONObject().put(HexDecryptUtils.decrypt(new byte[]{}, 75), new JSONArray().put(item)))
                .toString();
    }
}
