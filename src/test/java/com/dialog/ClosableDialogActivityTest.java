/*
 * Checks how ClosableDialogActivity can be closed. A back press leaves it open, and the close
 * button and the OK button each finish it. The second button gets a new activity because the first
 * one is already finishing.
 */
package com.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClosableDialogActivityTest {

    @Test
    public void backIsIgnoredAndEitherButtonCloses() {
        ClosableDialogActivity first = Robolectric.buildActivity(ClosableDialogActivity.class).setup().get();
        first.onBackPressed();
        assertFalse(first.isFinishing());
        // The button ids come from app.ads.R, so the dialog layout must carry both of them.
        first.findViewById(app.ads.R.id.btn_dialog_close).performClick();
        assertTrue(first.isFinishing());

        ClosableDialogActivity second = Robolectric.buildActivity(ClosableDialogActivity.class).setup().get();
        second.findViewById(app.ads.R.id.btn_dialog_ok).performClick();
        assertTrue(second.isFinishing());
    }
}
