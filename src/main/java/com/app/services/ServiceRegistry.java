package com.app.services;

import android.util.SparseArray;

import app.lifecycle.LifecycleServiceImpl;
import app.log.registry.ComponentRegistry;
import app.log.registry.service.ComponentSink;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentRegistry {

    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> serialMaps = new SparseArray<>();
        serialMaps.put(0, new LifecycleServiceImpl());
        services.put(ComponentSink.class, serialMaps);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return services;
    }
}
