/*
 * Holds the ad code's shared executors as static fields created when the class loads; workerPool
 * is the same cached pool as executor, so work sent through either one shares its threads.
 */
package ads.support.device;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

// Shared executors of the ad code: background work (workerPool, executor) and the pool that
// banner/interstitial refresh work is submitted to.
public class ThreadPools {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final Executor workerPool = executor;
    public static final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(2);
}
