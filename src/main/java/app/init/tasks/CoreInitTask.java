package app.init.tasks;

import android.app.Application;

import app.core.CoreManager;

/**
 * 核心模块
 */
public class CoreInitTask implements AppInitTask {

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        CoreManager.getInstance().init(application);
    }

}
