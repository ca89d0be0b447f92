/*
 * Runs the task inline when called on the main looper's thread, and otherwise passes it to
 * ThreadUtils.post2.
 */
package app.ads.util;

import android.os.Looper;

public class MainThreadRunner {
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadUtils.post2(runnable);
        }
    }
}
