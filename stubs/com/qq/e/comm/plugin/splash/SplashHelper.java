// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.splash.SplashHelper): the splash ad module. Plain: not present.
package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.ad.LoadAdParams;

public class SplashHelper {
    public static boolean isSplashAd(LoadAdParams params) {
        return false;
    }
}
