/*
 * Process-wide holder of three thread pools for background work. getInstance returns one shared
 * instance, built lazily through the holder class, and its constructor creates a two-thread fixed
 * pool, a cached pool and a single-thread pool. post and postDelayed wrap a Runnable in a Task,
 * stamp it and submit it to the cached pool.
 */
package app.task;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor{
	
	public static final class SingletonHolder{
		/**
		 * The holder class is loaded on the first getInstance call, which creates the instance and
		 * its pools exactly once without explicit locking.
		 */
		public static final TaskExecutor INSTANCE = new TaskExecutor();
		
		public static TaskExecutor getInstance(){return INSTANCE;}
	}
	
	public static TaskExecutor getInstance(){return SingletonHolder.getInstance();}
	
	public static final int SINGLE_ = 1;
	public static final int CACHED_ = 2;
	public static final int FIXED_ = 3;
	
	public ExecutorService fixedPool = null;
	public ExecutorService cachedPool = null;
	public ExecutorService singlePool = null;

	public TaskExecutor(){
		fixedPool = Executors.newFixedThreadPool(2);
		cachedPool = Executors.newCachedThreadPool();
		singlePool = Executors.newSingleThreadExecutor();
	}

	// Runs the runnable in the background (the analytics SDK's entry point).
	public static void execute(Runnable runnable){
		getInstance().post(runnable);
	}

	public void post(Runnable runnable){
		postDelayed(runnable, 0);
	}

	public void postDelayed(final Runnable runnable, final long delayMillis){
		// A null runnable is dropped without error.
		if ( runnable != null ){
			Task mTask = new Task() {
				@Override
				public void doWork() {
					try {
						// The delay is a sleep on the pool thread itself, so each pending delayed
						// call holds a cached-pool thread; an interrupt cuts the wait short and
						// the runnable still runs.
						Thread.sleep(delayMillis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 142) + getPriority());
					runnable.run();
				}
			};
			// The priority is the current time in whole seconds and is only logged; none of the
			// pools orders tasks by it.
			mTask.setPriority( (int)(System.currentTimeMillis() / 1000) );
			executeOnCachedPool(mTask);
		}
	}

	public void executeOnPool(Task task, int poolType){
		switch (poolType) {
			case SINGLE_:
				singlePool.execute(task);
				break;
			case CACHED_:
				cachedPool.execute(task);
				break;
			case FIXED_:
				fixedPool.execute(task);
				break;
			// An unknown pool type falls through and the task is silently not run.
			default:
				break;
		}
	}

	public void executeOnCachedPool(Task task){
		executeOnPool(task, CACHED_);
	}

}
