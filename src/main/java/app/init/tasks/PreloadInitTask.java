/*
 * Starts the PopupAdManager singleton on the main thread; it is the same manager that
 * AdDownloadJsCallee adds pending ads to.
 */
package app.init.tasks;

import android.app.Application;

import adsdk.core.impl.base.common.popup.PopupAdManager;

/**
 * 启动广告管理器
 */
public class PreloadInitTask implements AppInitTask {

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void init(Application application) {
        PopupAdManager.getInstance().start();
    }

}
