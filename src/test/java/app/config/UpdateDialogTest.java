/*
 * Feeds an update settings map to UpdateDialogHelper's shared instance, then reads the outcome
 * through Robolectric's record of the latest dialog. With mode "2" the dialog shows the message,
 * at least one MobclickAgent event is logged, and the negative button closes it. After each call
 * and click, the main looper is idled so work posted to the main thread runs before the checks.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ads.support.device.AppGlobals;

import java.util.HashMap;

/** The update dialog: the server's update info becomes a dialog on the activity (its message,
 *  a "later" button in optional mode that closes it); mode 0 shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so the dialog has a running
        // activity to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // The update settings' numeric entries are read under the code's own hidden names (used here only as keys).
    private HashMap<String, String> update(String mode) {
        // Builds the settings with a mode, a message and three numeric entries set to "1"; the
        // tests differ only in mode.
        HashMap<String, String> map = new HashMap<>();
        map.put("mode", mode);
        map.put("message", "Version 2 is out");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), "1");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 138), "1");
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), "1");
        return map;
    }

    @Test
    public void optionalUpdateShowsTheMessageAndLaterClosesIt() {
        // The shared event list is compared with its size before the call, so earlier events do
        // not matter.
        int before = MobclickAgent.events.size();
        UpdateDialogHelper.getSharedInstance().onUpdateReceived(update("2"), activity, true);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(R.id.update_message)).getText().toString());
        assertTrue(MobclickAgent.events.size() > before);
        // The negative button is found by its resource id in the shown dialog and clicked as a
        // user would.
        dialog.findViewById(R.id.update_negative_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void modeZeroShowsNoDialog() {
        UpdateDialogHelper.getSharedInstance().onUpdateReceived(update("0"), activity, true);
        ShadowLooper.idleMainLooper();
        // Robolectric resets its latest-dialog record between tests, so null means this call
        // opened no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
