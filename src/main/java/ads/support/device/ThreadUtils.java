package ads.support.device;

import app.device.util.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();

    static {
        // These executors are created but not kept.
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            if (DeviceInfo.isMainThread()) {
                runnable.run();
            } else {
                AppGlobals.getMainHandler().post(runnable);
            }
        }
    }
}
