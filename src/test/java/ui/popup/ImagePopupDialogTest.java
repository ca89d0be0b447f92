package ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import adsdk.core.impl.base.common.popup.AdRecord;
import ui.lifecycle.ActivityTracker;

/** Activation popup job: the image popup shows over the top activity, reports clicks and hides after its time. */
@RunWith(RobolectricTestRunner.class)
public class ImagePopupDialogTest {

    @Test
    public void showsOverTopActivityReportsCancelAndHidesAfterItsTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.instance().onActivityResumed(activity);
        final List<String> calls = new ArrayList<>();
        AdRecord record = new AdRecord();
        record.popExposedTime = "2";
        ImagePopupDialog popup = new ImagePopupDialog();
        popup.show(record, new PopupController.PopupCallback() {
            public void onShow() { calls.add("show"); }
            public void onOpen(View openBtn) { calls.add("open"); }
            public void onCancel(View cancelBtn) { calls.add("cancel"); }
            public void onDismiss() { calls.add("dismiss"); }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        View shown = content.getChildAt(content.getChildCount() - 1);
        assertNotNull(popup.floatingWindow);
        ((ViewGroup) shown).getChildAt(2).performClick();

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shown.getParent());
        assertEquals(List.of("show", "cancel", "dismiss"), calls);
    }

    @Test
    public void aClosedPopupIsNotKeptReachableByTheRegistry() throws Exception {
        ImagePopupDialog popup = new ImagePopupDialog();
        popup.dismiss();
        WeakReference<ImagePopupDialog> closed = new WeakReference<>(popup);
        popup = null;
        for (int i = 0; i < 50 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(closed.get());
    }
}
