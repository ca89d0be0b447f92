/*
 * Makes the Application the global context in AppGlobals and ContextHolder and sets up PrefsStore
 * with it, all on a background worker.
 */
package app.init.tasks;

import android.app.Application;

import ads.support.device.AppGlobals;
import app.ads.util.PrefsStore;
import app.launch.ContextHolder;

/**
 * 设置全局Context
 */
public class AppGlobalInitTask implements AppInitTask {

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public void init(Application application) {
        AppGlobals.setContext(application);
        ContextHolder.context = application;
        PrefsStore.init(application);
    }


}
