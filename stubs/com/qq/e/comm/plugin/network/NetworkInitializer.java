// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.network.NetworkInitializer): the SDK's network set-up. Plain.
package com.qq.e.comm.plugin.network;

public class NetworkInitializer {
    public static void init() {
    }
}
