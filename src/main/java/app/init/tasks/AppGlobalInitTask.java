package app.init.tasks;

import android.app.Application;

import com.market.sdk.utils.AppGlobal;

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
        AppGlobal.setContext(application);
    }


}
