// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.preload.PreloadManager): the ad preloader. Plain: nothing is preloaded.
package com.qq.e.comm.plugin.preload;

import com.qq.e.comm.plugin.model.AdSetting;

public class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void prepare() {
    }

    // No ad is preloaded from the server here.
    public Object find(AdSetting setting) {
        return null;
    }
}
