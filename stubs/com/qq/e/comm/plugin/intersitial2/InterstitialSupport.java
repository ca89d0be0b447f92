// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.intersitial2.InterstitialSupport): the interstitial ad module. Plain: not present.
package com.qq.e.comm.plugin.intersitial2;

public class InterstitialSupport {
    public static boolean isSupported(String source) {
        return false;
    }
}
