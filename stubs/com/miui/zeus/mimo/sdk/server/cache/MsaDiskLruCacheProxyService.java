package com.miui.zeus.mimo.sdk.server.cache;

import android.app.Application;

/**
 * Stand-in for the device-side shared disk-cache service of the system ad framework, which is
 * not on this device. Plain: the service is never there, so pushing (a) and pulling (b) a cached
 * file both answer -1 ("not available") and CacheLoader keeps to its own local cache.
 */
public class MsaDiskLruCacheProxyService {

    public MsaDiskLruCacheProxyService(Application application) {
    }

    /** Push the file at this path into the shared cache; 0 = done. */
    public int a(String path) {
        return -1;
    }

    /** Pull the file for this path from the shared cache; 0 = done. */
    public int b(String path) {
        return -1;
    }
}
