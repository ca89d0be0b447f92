/*
 * Shows an AlertDialog on the held activity. The OK button carries a null listener, so pressing it
 * just dismisses the dialog. Call it on the UI thread while the activity is running.
 */
package com.yxhd.privacyview;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a short tip (title and message) over the game, closed with its one button.
 */
public class TipHelper {
    private final Activity activity;

    public TipHelper(Activity activity) {
        this.activity = activity;
    }

    public void showTip(String title, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
