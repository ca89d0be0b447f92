/*
 * Activity checks for ad views. One method treats a missing or closing Activity as destroyed. The
 * other walks a view's Context wrappers to find the Activity that hosts it.
 */
package ads.support.device;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Activity 相关工具
 */
public final class ActivityUtils {

    public static boolean isActivityDestroyed(Activity activity) {
        // A null Activity counts as destroyed, so callers need no separate null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 从视图的 Context 链中找到所在的 Activity，找不到时返回 null
     */
    public static Activity findActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Unwraps ContextWrapper layers one at a time and stops at the first one that is an
        // Activity. A base context that is not a wrapper ends the loop and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
