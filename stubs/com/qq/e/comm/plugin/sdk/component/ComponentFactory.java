// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.sdk.component.ComponentFactory): the SDK's component registry. Plain.
package com.qq.e.comm.plugin.sdk.component;

import java.util.HashMap;
import java.util.Map;

public class ComponentFactory {
    private static final Map<String, Object> COMPONENTS = new HashMap<>();

    // One component per ad instance and type, made on first use.
    public static synchronized <T> T get(String instanceId, Class<T> type) {
        String key = instanceId + "/" + type.getName();
        Object component = COMPONENTS.get(key);
        if (component == null) {
            try {
                component = type.newInstance();
            } catch (Exception e) {
                return null;
            }
            COMPONENTS.put(key, component);
        }
        return type.cast(component);
    }
}
