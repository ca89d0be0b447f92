/*
 * Tests UpdateConfig after AppGlobalInitTask has run. openUpdatePage starts WebViewActivity2 with
 * the address set through SplashConfig.setPrivacyText. DialogHelper's normal update dialog, once
 * its positive button is pressed, leads to the force dialog, which names the new version and
 * closes on its negative button.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.norrodor.WebViewActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config.json.SplashConfig;
import app.init.tasks.AppGlobalInitTask;

/** Update config: the update page opens in the in-app web view; the update dialogs lead from "normal" to "force". */
@RunWith(RobolectricTestRunner.class)
public class UpdateConfigTest {

    @Test
    public void updatePageOpensTheConfiguredAddressInTheWebView() {
        new AppGlobalInitTask().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The update page takes its address from the value given to this setter.
        SplashConfig.getInstance().setPrivacyText("https://127.0.0.1/update");

        UpdateConfig.obtain().openUpdatePage(activity, 3);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), page.getComponent().getClassName());
        boolean hasUrl = false;
        // The extra's key is not known here, so every extra is scanned for a string starting with
        // the address, which also allows anything appended to it.
        for (String key : page.getExtras().keySet()) {
            Object value = page.getExtras().get(key);
            hasUrl |= value instanceof String && ((String) value).startsWith("https://127.0.0.1/update");
        }
        assertTrue(hasUrl);
    }

    @Test
    public void normalDialogLeadsToForceDialogNamingTheNewVersion() {
        new AppGlobalInitTask().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the dialog is shown, title supplies the version the force dialog must name.
        UpdateConfig.obtain().title = "2.0.1";

        DialogHelper.showNormalDialog(activity);
        AlertDialog normal = ShadowAlertDialog.getLatestAlertDialog();
        // Titles are compared with the app's resources by id, so the test does not depend on their
        // wording.
        assertEquals(activity.getString(0x7f0f0174), shadowOf(normal).getTitle().toString());
        normal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted before the latest dialog is read.
        ShadowLooper.idleMainLooper();

        AlertDialog force = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(force.isShowing());
        assertEquals(activity.getString(0x7f0f0175), shadowOf(force).getTitle().toString());
        assertTrue(shadowOf(force).getMessage().toString().contains("2.0.1"));
        force.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling again lets the dismissal take effect before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(force.isShowing());
    }
}
