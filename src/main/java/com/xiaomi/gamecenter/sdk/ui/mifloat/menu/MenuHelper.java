/*
 * Singleton converting fixed dp sizes with the system display density on each call; e.g. at
 * density 2.75, 240 dp gives 660 px and 56 dp 154 px.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

// Size of the floating ball's menu panel (240 x 56 dp).
public class MenuHelper {
    private static final MenuHelper INSTANCE = new MenuHelper();

    public static MenuHelper getInstance() {
        return INSTANCE;
    }

    private int dp(int value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getMenuWidth() {
        return dp(240);
    }

    public int getMenuHeight() {
        return dp(56);
    }
}
