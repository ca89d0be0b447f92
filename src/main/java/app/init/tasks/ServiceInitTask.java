/*
 * Initializes CacheManager with the Application on the main thread; the class is final, so it
 * cannot be subclassed.
 */
package app.init.tasks;

import android.app.Application;

import download.cache.CacheManager;

/**
 * 缓存模块初始化
 */
final public class ServiceInitTask implements AppInitTask {

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        CacheManager.init(application);
    }

}
