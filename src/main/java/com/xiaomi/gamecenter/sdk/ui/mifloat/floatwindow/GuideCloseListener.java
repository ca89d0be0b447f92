/*
 * Holds the guide's close logic and the two static helpers the other guide listeners reuse. A
 * close saves the check box's state first and then removes both the mask and the guide view, so
 * the choice is stored even though the guide is gone.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import ads.support.device.ViewUtils;

// The guide's close button: keeps the "don't show again" choice, then closes the guide and mask.
public class GuideCloseListener implements View.OnClickListener {
    /**
     * The same file name FloatPositionUtils uses, so the no-guide flag sits beside the ball's
     * place and on/off setting.
     */
    static final String PREFS = "mi_float";
    static final String KEY_NO_GUIDE = "no_guide";

    public final SetupViewRunnable setup;
    public final View mask;
    public final CheckBox checkBox;

    public GuideCloseListener(SetupViewRunnable setup, View mask, CheckBox checkBox) {
        this.setup = setup;
        this.mask = mask;
        this.checkBox = checkBox;
    }

    static void saveNoGuide(SetupViewRunnable setup, boolean noGuide) {
        // Mode 0 is the private mode; apply() updates memory at once and writes the file in the
        // background.
        MiFloatManager.getContext(setup.manager).getSharedPreferences(PREFS, 0).edit()
                .putBoolean(KEY_NO_GUIDE, noGuide).apply();
    }

    static void closeGuide(SetupViewRunnable setup, View mask) {
        ViewUtils.removeFromParent(mask);
        // The guide view is read from the manager, so it must have been set through setGuideView
        // before the guide is closed.
        ViewUtils.removeFromParent(MiFloatManager.getGuideView(setup.manager));
    }

    @Override
    public void onClick(View v) {
        saveNoGuide(setup, checkBox.isChecked());
        closeGuide(setup, mask);
    }
}
