/*
 * Decides whether the floating ball may be attached to a context, which only an Activity that is
 * neither finishing nor destroyed passes.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

// The ball is added into the activity's own view tree: only a live activity can take it.
public class FloatWindowUtils {
    public static boolean canAddFloatView(Context context) {
        // Application, service or other non-activity contexts always get false, as there is no
        // activity view tree to join.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
