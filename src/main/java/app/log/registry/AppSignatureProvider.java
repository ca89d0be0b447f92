/*
 * Builds one service table in the constructor by creating each registry class named in REGISTRIES
 * and merging its map, then answers every lookup from that table. A registry class that is missing
 * or cannot be created is skipped, so the table holds only what the loadable registries supply.
 */
package app.log.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * Service lookup behind ServiceLocator: reads the hand-written component registries
 * (ServiceRegistry implements ComponentRegistry under com/) and returns the implementation
 * registered for an interface (entry 0), or null when none is registered.
 */
public class AppSignatureProvider {
    private static final String[] REGISTRIES = {
            "com.app.services.ServiceRegistry",
            "com.dalbenix.ServiceRegistry",
            "com.seltalor.ServiceRegistry",
            "com.welnofen.ServiceRegistry",
    };

    public static final AppSignatureProvider tag = new AppSignatureProvider();

    private final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    public AppSignatureProvider() {
        for (String name : REGISTRIES) {
            try {
                ComponentRegistry registry = (ComponentRegistry) Class.forName(name).newInstance();
                // putAll lets a later registry in the array replace an earlier one's entry for the
                // same interface.
                services.putAll(registry.getRegistry());
            } catch (ReflectiveOperationException | LinkageError e) {
                // registry not part of this build
            }
        }
    }

    public <T> T getService(Class<T> type) {
        SparseArray<Object> impls = services.get(type);
        if (impls == null) {
            return null;
        }
        // Only key 0 of the per-interface array is read, and cast fails if the stored object is
        // not of the requested type.
        return type.cast(impls.get(0));
    }
}
