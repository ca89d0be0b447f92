package com.welnofen;

import android.util.SparseArray;

import app.settings.SdkServiceImpl;
import app.log.registry.ComponentRegistry;
import platform.sdk.common.base.registry.stats.AdStats;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentRegistry {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<Class, SparseArray<Object>>();

    // Maps each service interface to its implementations by index.
    static {
        SparseArray<Object> array;
        array = new SparseArray<>();
        array.put(0, new SdkServiceImpl());
        serviceMap.put(AdStats.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return serviceMap;
    }
}
