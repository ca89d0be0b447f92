/*
 * Sets up a dialog-like window. Orientation and full-screen handling come from SplashConfig before
 * super.onCreate runs. Then the layout is set, both button ids use this activity as click
 * listener, and the window is stretched to full width, wrapped to content height and centred.
 */
package com.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.config.json.SplashConfig;

/**
 * Dialog-styled activity that is closed by either of its two buttons; back presses are ignored.
 */
public class ClosableDialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(SplashConfig.getInstance().getTextColor());
        SplashConfig.getInstance().applyFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492895);
        findViewById(2131296783).setOnClickListener(this);
        findViewById(2131296785).setOnClickListener(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Returning false reports every touch as unhandled, so this activity never acts on touches
     * itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to the same finish(), and clicks from any other view are ignored.
        if (v.getId() == 2131296783 || v.getId() == 2131296785) {
            finish();
        }
    }
}
