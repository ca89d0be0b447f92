/*
 * Holds a fixed, ordered list of init task classes, creates each one by reflection and hands it to
 * the main thread or the worker pool based on its runOnMainThread answer. Only the order of
 * submission is fixed here, and initAll returns without waiting for any task to finish. Tasks on
 * different threads can therefore run in any relative order.
 */
package app.init.tasks;

import android.app.Application;

import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Logger2;
import ads.support.device.ThreadPools;
import ads.support.device.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按顺序创建初始化任务，并在主线程或后台线程执行
 */
public class AppInitializer {

    /**
     * Static and filled lazily by getTaskClasses, so every call to initAll uses the same list.
     */
    public static List<Class<? extends AppInitTask>> taskClasses;

    /**
     * The order of adds is the order in which initAll submits tasks.
     */
    public static List<Class<? extends AppInitTask>> getTaskClasses() {
        if (taskClasses == null) {
            taskClasses = new ArrayList<>();
            taskClasses.add(AppGlobalInitTask.class);
            taskClasses.add(CoreInitTask.class);
            taskClasses.add(ServiceInitTask.class);
            taskClasses.add(DownloadInitTask.class);
            taskClasses.add(DebugModeInitTask.class);
            taskClasses.add(PreloadInitTask.class);
            taskClasses.add(LandingPageInitTask.class);
        }
        return taskClasses;
    }


    public static void initAll(Application application) {
        Iterator<Class<? extends AppInitTask>> it = getTaskClasses().iterator();
        while (it.hasNext()) {
            Class<? extends AppInitTask> c = it.next();
            if (c == null) {
                continue;
            }
            AppInitTask task = null;
            try {
                // Needs a public no-arg constructor; if creation fails, the error is logged and
                // that class is skipped.
                task = c.newInstance();
            } catch (Exception e) {
                String err = e.getMessage();
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 169), err);
            }
            if (task == null) {
                continue;
            }

            // With the tasks listed, Core, Service, Preload and LandingPage go to the main thread,
            // and AppGlobal, Download and DebugMode go to the worker pool.
            if (task.runOnMainThread()) {
                runOnMainThread(task, application);
            } else {
                runInBackground(task, application);
            }
        }
    }

    public static void runOnMainThread(final AppInitTask task, final Application application) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.init(application);
                }
            }
        });
    }

    public static void runInBackground(final AppInitTask task, final Application application) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (task != null) {
                    task.init(application);
                }
            }
        });
    }

}
