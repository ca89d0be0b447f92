/*
 * Activity whose only work is to finish during onCreate, so it never shows a screen of its own.
 */
package com.login;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen that {@code com.garmelio.RealNameAuthManager} opens when the splash config asks to close
 * automatically: it closes again at once, without an animation.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        // Must follow finish(); passing 0 for both animations removes the transition the closing
        // activity would otherwise play.
        overridePendingTransition(0, 0);
    }
}
