/*
 * Closes the guide without touching the stored no-guide choice; the work is the static helper
 * shared with GuideCloseListener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

// "Understood" on the guide: closes the guide and its mask.
public class GuideButtonListener implements View.OnClickListener {
    public final SetupViewRunnable setup;
    public final View mask;

    public GuideButtonListener(SetupViewRunnable setup, View mask) {
        this.setup = setup;
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        GuideCloseListener.closeGuide(setup, mask);
    }
}
