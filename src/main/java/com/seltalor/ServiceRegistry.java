/*
 * Holds one static map, built once at class load, that maps ApproveDialog to a sparse array
 * holding a Placeholder at index 0.
 */
package com.seltalor;

import android.util.SparseArray;

import app.log.registry.ComponentRegistry;
import startup.guide.core.instance.Placeholder;
import app.log.registry.service.ApproveDialog;

import java.util.HashMap;

public final class ServiceRegistry implements ComponentRegistry {

    public static final HashMap<Class, SparseArray<Object>> services;
    static {
        services = new HashMap<>();
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new Placeholder());
        services.put(ApproveDialog.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        // Returns the shared map itself, not a copy.
        return services;
    }
}
