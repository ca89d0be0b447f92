// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.intersitial3.InterstitialHelper): the interstitial ad module. Plain: not present.
package com.qq.e.comm.plugin.intersitial3;

public class InterstitialHelper {
    public static boolean isEnabled(String posId) {
        return false;
    }
}
