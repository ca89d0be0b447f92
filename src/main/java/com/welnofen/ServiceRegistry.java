/*
 * Maps service interface classes to their implementations for a ComponentRegistry, filled once in
 * a static initializer when the class loads. Each class key maps to a SparseArray holding one
 * instance at index 0. getRegistry returns this same shared map, not a copy.
 */
package com.welnofen;

import android.util.SparseArray;

import app.log.registry.ComponentRegistry;
import app.log.registry.service.PlatformModule;
import app.settings.SdkServiceImpl;
import app.log.registry.service.AdStats;
import sdk.adapter.AwcServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentRegistry {

    public static final HashMap<Class, SparseArray<Object>> handlersByClass = new HashMap<>();

    static {
        final SparseArray<Object> handlersByType = new SparseArray<>();
        handlersByType.put(0, new AwcServiceImpl());

        handlersByClass.put(PlatformModule.class, handlersByType);

        SparseArray<Object> array;
        array = new SparseArray<>();
        array.put(0, new SdkServiceImpl());
        handlersByClass.put(AdStats.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return handlersByClass;
    }

}
