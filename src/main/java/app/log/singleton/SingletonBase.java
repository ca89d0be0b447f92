/*
 * Caches one instance per SingletonBase subclass in a shared map keyed by class. The instance is
 * created by reflection on the first request and returned from the map afterwards.
 */
package app.log.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {

    /**
     * Synchronized on SingletonBase.class, so concurrent first calls create only one instance per
     * type. If newInstance fails, for example because the class is abstract or its no-arg
     * constructor is inaccessible, the stack trace is printed and null is returned. Nothing is
     * cached in that case, so the next call tries again.
     */
    public static synchronized <E extends SingletonBase> SingletonBase getInstance(Class<E> clz) {
        if (InstanceMap.getInstances().containsKey(clz)) {
            return (SingletonBase) InstanceMap.getInstances().get(clz);
        }
        SingletonBase baseClazz = null;
        try {
            baseClazz = clz.newInstance();
            InstanceMap.getInstances().put(clz, baseClazz);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return baseClazz;
    }

    public static final class InstanceMap {
        public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }
}
