/*
 * Runs tasks on the main thread through the main handler from AppGlobals, and exposes a shared
 * cached thread pool.
 */
package ads.support.device;

import app.device.util.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    /**
     * A cached pool creates threads on demand and reuses idle ones; executor is the same instance
     * under a second name.
     */
    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    public static final ExecutorService executor = cachedExecutor;

    static {
        // These executors are created but not kept.
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            // On the main thread the runnable runs synchronously before this returns; on other
            // threads it is queued and runs later.
            if (DeviceInfo.isMainThread()) {
                runnable.run();
            } else {
                AppGlobals.getMainHandler().post(runnable);
            }
        }
    }

    public static void runOnMain(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /** Posts to the main thread even when called on it. */
    public static void post(Runnable runnable) {
        // A null runnable is ignored, as in runOnMainThread. A non-null one is queued behind any
        // work already pending on the main looper.
        if (runnable != null) {
            AppGlobals.getMainHandler().post(runnable);
        }
    }
}
