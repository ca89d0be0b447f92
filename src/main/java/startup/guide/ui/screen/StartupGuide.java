/*
 * Volatile process-wide flag, true from class load; finish clears it, then closes the activity
 * unless it is null or already finishing.
 */
package startup.guide.ui.screen;

import android.app.Activity;

/** State of the start-up guide screen: shown until it is finished. */
public class StartupGuide {
    private static volatile boolean shown = true;

    public static boolean isShown() {
        return shown;
    }

    public static void finish(Activity activity) {
        shown = false;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
