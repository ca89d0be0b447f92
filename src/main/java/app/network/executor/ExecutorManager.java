/*
 * Runs background tasks on one shared thread pool that is sized from the CPU count. getInstance
 * builds an ExecutorManager whose constructor creates the pool and stores it in a static field,
 * and execute2 hands each Runnable to that pool. New tasks fill the core threads first, then a
 * bounded queue, then the extra threads. Tasks that still do not fit go to RejectedTaskHandler.
 */
package app.network.executor;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorManager {
	public static ExecutorManager instance;

	public static ExecutorService executor;

	// By default the core pool size is equal to the number of cores
	public static final int cpuCount = Runtime.getRuntime().availableProcessors();
	// You can change the parallelism by changing this variable
	public static final int corePoolSize = cpuCount;
	// You can change the max thread pool size by changing this variable
	public static final int maxPoolSize = corePoolSize * 2;

	/**
	 * The queue holds only corePoolSize tasks. With 4 cores, 4 threads run, 4 tasks wait, and up
	 * to 4 more threads start before a task is rejected.
	 */
	public static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(corePoolSize);

	public static final ThreadFactory threadFactory = new ThreadFactory() {
		public final AtomicInteger threadNumber = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
           // Each thread name is the decrypted prefix plus a counter that starts at 1 and is
           // shared by all threads from this factory.
           return new Thread(r, Base64DecryptUtils.decrypt(new byte[]{}, 40) + threadNumber.getAndIncrement());
		}
	};

	public static ExecutorManager getInstance() {
		if (instance == null) {
			instance = new ExecutorManager();
		}
		return instance;
	}

	/**
	 * initExecutor writes the static executor, so constructing another instance replaces the pool
	 * that every caller shares.
	 */
	public ExecutorManager() {
		initExecutor();
	}

	public void execute2(Runnable runnable) {
		executor.execute(runnable);
	}

	public final void initExecutor() {
		executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS, taskQueue, threadFactory,
				new RejectedTaskHandler()) {
			@Override
			public void execute(Runnable command) {
				super.execute(command);
			}
		};
	}

	public static class RejectedTaskHandler implements RejectedExecutionHandler {
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // The rejected task is only logged. It never runs, and the code that submitted it gets
            // no error.
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 4),
                    Base64DecryptUtils.decrypt(new byte[]{}, 216));
		}
	}
}
