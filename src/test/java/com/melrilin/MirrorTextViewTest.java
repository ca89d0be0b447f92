/*
 * Checks that measuring a MirrorTextView copies its text into its mirror view.
 */
package com.melrilin;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MirrorTextViewTest {

    @Test
    public void measuringCopiesTheTextToTheMirror() {
        MirrorTextView view = new MirrorTextView(RuntimeEnvironment.getApplication());
        view.setText("Score 10");
        // At most 400 pixels for both width and height.
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST);
        view.measure(spec, spec);
        // The mirror holds the same text after a single measure pass.
        assertEquals("Score 10", view.mirror.getText().toString());
    }
}
