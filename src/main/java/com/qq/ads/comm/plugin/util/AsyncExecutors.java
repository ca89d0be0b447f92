/*
 * One shared cached thread pool: idle threads are reused and new ones are created on demand, with
 * no upper limit.
 */
package com.qq.ads.comm.plugin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Background executor of the ad plugin.
public class AsyncExecutors {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
