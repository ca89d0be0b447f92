/*
 * Contract for one startup step: init does the work and runOnMainThread chooses whether it runs on
 * the main thread or a worker.
 */
package app.init.tasks;

import android.app.Application;

/**
 * 初始化任务
 */
public interface AppInitTask {

    public abstract void init(Application app);

    public abstract boolean runOnMainThread();

}
