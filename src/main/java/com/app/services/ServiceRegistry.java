/*
 * Builds a fixed map once, when the class loads, from each service interface class to a
 * SparseArray of implementations. getRegistry returns that same map. Each of the three interfaces
 * gets one instance, stored under index 0. Because the field is public, static and mutable, any
 * change to it is seen by every caller of getRegistry.
 */
package com.app.services;

import android.util.SparseArray;

import app.analytics.prefs.AnalyticsLifecycleService;
import app.dialog.AdLifecycleService;
import app.lifecycle.LifecycleServiceImpl;
import app.log.registry.ComponentRegistry;
import app.log.registry.service.ComponentSink;
import app.log.registry.service.LifecycleListener;
import app.log.registry.service.ServiceTypeJ;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentRegistry {

    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // Index 0 is the only slot filled for each type, so a lookup at any other index finds
        // nothing.
        SparseArray<Object> serialMaps = new SparseArray<>();
        serialMaps.put(0, new LifecycleServiceImpl());
        services.put(ComponentSink.class, serialMaps);
        SparseArray<Object> analytics = new SparseArray<>();
        analytics.put(0, new AnalyticsLifecycleService());
        services.put(LifecycleListener.class, analytics);
        SparseArray<Object> pay = new SparseArray<>();
        pay.put(0, new AdLifecycleService());
        services.put(ServiceTypeJ.class, pay);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return services;
    }
}
