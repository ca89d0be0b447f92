/*
 * Tracks whether the app is in the foreground through activity lifecycle callbacks registered by
 * attach, and keeps a list of LifecycleTask objects that are pruned when the app crosses into the
 * foreground or background. The callbacks remember one activity's hash. A start or resume while
 * nothing is remembered sets FOREGROUND, and stopping the remembered activity sets BACKGROUND.
 * Every change to the task list and each pruning pass is posted through ThreadHelper rather than
 * run inline. scheduleTask combines both: it registers a DelayedTask and runs it after a delay
 * only if no transition pruned it first.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用前后台状态管理
 */
public class AppStateManager {
    /**
     * Stays UNKNOWN until isForeground queries the device or a callback sets it; volatile, so a
     * value written in a callback is visible to readers on other threads.
     */
    public volatile int state = State.UNKNOWN;
    public Context context;

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A zero hash means no activity is tracked, so the first start after going to
            // background (or at launch) triggers enterForeground; a null activity keeps the
            // previous hash.
            int temp = activeActivityHash;
            activeActivityHash = activity != null ? activity.hashCode() : temp;
            if (temp == 0) {
                enterForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            int temp = activeActivityHash;
            if (activity != null) {
                activeActivityHash = activity.hashCode();
            }
            if (temp == 0) {
                enterForeground();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // A paused activity is adopted only when nothing is tracked, so that its later stop
            // can still match and report BACKGROUND.
            if (activeActivityHash == 0 && activity != null) {
                activeActivityHash = activity.hashCode();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Example: A starts (tracked, FOREGROUND), B starts (B tracked, no event), A stops
            // (hash differs, ignored), B stops (match, hash reset to 0, BACKGROUND).
            if (activity != null && activity.hashCode() == activeActivityHash) {
                activeActivityHash = 0;
                enterBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public int activeActivityHash;
    /**
     * Within this class the list is changed only inside runnables posted through ThreadHelper.
     */
    public final List<LifecycleTask> tasks = new ArrayList<LifecycleTask>();

    /**
     * The instance is created when InstanceHolder is first initialized, which the JVM performs
     * once even under concurrent access.
     */
    public static class InstanceHolder {
        public static final AppStateManager instance = new AppStateManager();

        public static AppStateManager getInstance() {
            return instance;
        }
    }

    public AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Adding is deferred to a ThreadHelper post; a task already present by equals is skipped, and
     * null is ignored.
     */
    public void addTask(final LifecycleTask task) {
        if (task != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (!tasks.contains(task)) {
                        tasks.add(task);
                    }
                }
            };
            ThreadHelper.post(r);
        }
    }

    /**
     * Returns false and does nothing unless the app is in the foreground. Otherwise the task is
     * added, and after a delay read from the SDK settings (2000 ms when unset) execute runs only
     * if the task is still listed. Example: with the 2000 ms default, if the app goes to
     * background at 1000 ms and shouldRemoveOnBackground returns true, execute is never called.
     */
    public boolean scheduleTask(final DelayedTask task) {
        boolean result = false;
        if (isForeground()) {
            result = true;
            addTask(task);
            final long delay = AdSdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 87), 2000);
            ThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean pending = tasks.contains(task);
                    removeTask(task);
                    if (task != null && pending) {
                        task.execute();
                    }
                }
            }, delay);
        }
        return result;
    }

    public void removeTask(final LifecycleTask task) {
        if (task != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    tasks.remove(task);
                }
            };
            ThreadHelper.post(r);
        }
    }

    /**
     * State is set at once so isForeground sees it immediately, while pruning is posted; removing
     * through the iterator avoids a ConcurrentModificationException during the loop.
     */
    private void enterForeground() {
        AppStateManager.this.state = AppStateManager.State.FOREGROUND;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Iterator<LifecycleTask> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    LifecycleTask task = iterator.next();
                    if (task.shouldRemoveOnForeground()) {
                        iterator.remove();
                    }
                }
            }
        };
        ThreadHelper.post(r);
    }

    private void enterBackground() {
        AppStateManager.this.state = AppStateManager.State.BACKGROUND;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Iterator<LifecycleTask> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    LifecycleTask task = iterator.next();
                    if (task.shouldRemoveOnBackground()) {
                        iterator.remove();
                    }
                }
            }
        };
        ThreadHelper.post(r);
    }

    /**
     * Callbacks are registered only for an Application context; any other context is just stored
     * for isForeground, and no transitions will be reported.
     */
    public void attach(Context context) {
        this.context = context;
        if (this.context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    /**
     * Resolves UNKNOWN lazily by asking DeviceUtil2 with the context stored by attach; after that,
     * the lifecycle callbacks keep the value current.
     */
    public boolean isForeground() {
        if (state == State.UNKNOWN) {
            state = DeviceUtil2.isAppInForeground(context) ? State.FOREGROUND : State.BACKGROUND;
        }
        return state == State.FOREGROUND;
    }

    /**
     * Each predicate is consulted on its matching transition; returning true drops the task, which
     * also cancels a pending DelayedTask.
     */
    public interface LifecycleTask {
        boolean shouldRemoveOnForeground();

        boolean shouldRemoveOnBackground();
    }

    public interface DelayedTask extends LifecycleTask {
        void execute();
    }

    public static class State {
        /**
         * 尚未获取APP前后台状态
         */
        public static int UNKNOWN = -1;
        /**
         * 说明目前APP处于后台
         */
        public static int BACKGROUND = 0;
        /**
         * 说明目前APP处于前台
         */
        public static int FOREGROUND = 1;
    }
}
