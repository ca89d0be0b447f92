/*
 * Saves the check box's state on every tap, so the choice is kept even when the guide is later
 * closed some other way.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

// "Don't show again" on the guide: kept in the ball's preferences.
public class GuideCheckBoxListener implements View.OnClickListener {
    public final SetupViewRunnable setup;

    public GuideCheckBoxListener(SetupViewRunnable setup) {
        this.setup = setup;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a CheckBox, or the cast throws ClassCastException.
        GuideCloseListener.saveNoGuide(setup, ((CheckBox) v).isChecked());
    }
}
