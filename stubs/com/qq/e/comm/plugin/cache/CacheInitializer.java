// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.cache.CacheInitializer): the SDK's cache set-up. Plain.
package com.qq.e.comm.plugin.cache;

public class CacheInitializer {
    public static void init() {
    }
}
