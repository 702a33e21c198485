/* Stand-in for the update SDK (outside code): a registry of the classes that the app plugs into
 * the SDK by name; getInstance finds one of a given type. */
package com.taobao.update.framework;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BeanFactory {
    private static final Map<String, Class> sClasses = new LinkedHashMap<>();
    private static final Map<Class, Object> sInstances = new HashMap<>();

    public static void registerClass(String name, Class clazz) {
        sClasses.put(name, clazz);
    }

    /**
     * One shared instance of the first registered class of that type, or null when the app
     * registered none or it cannot be created.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInstance(Class<T> type) {
        for (Class clazz : sClasses.values()) {
            if (type.isAssignableFrom(clazz)) {
                Object instance = sInstances.get(clazz);
                if (instance == null) {
                    try {
                        instance = clazz.newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                    sInstances.put(clazz, instance);
                }
                return (T) instance;
            }
        }
        return null;
    }

    /** The names that the app registered classes under. */
    public static synchronized java.util.Set<String> getNames() {
        return new java.util.LinkedHashSet<>(sClasses.keySet());
    }

    /** One shared instance of the class registered under name, or null. */
    public static synchronized Object getInstance(String name) {
        Class clazz = sClasses.get(name);
        return clazz == null ? null : getInstance(clazz);
    }
}
