/*
 * Keeps one shared static map from a service interface to a SparseArray of implementations, filled
 * once at class load.
 */
package com.dalbenix;

import android.util.SparseArray;

import app.log.registry.ComponentRegistry;
import app.log.registry.service.MessageService;
import app.message.service.impl.MessageServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentRegistry {
    public static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return registry;
    }

    static {
        // Index 0 holds the only MessageService implementation registered here.
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new MessageServiceImpl());
        registry.put(MessageService.class, array);
    }
}
