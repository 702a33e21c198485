/*
 * Keeps one shared registry that maps an interface class to its provider object. Helper classes
 * fetch providers through getInstance().get, and registration keeps the first non-null provider
 * for each class.
 */
package com.briretec.client.config;

import java.util.HashMap;
import java.util.Map;

public class AHProviderContainer {

    private static AHProviderContainer instance;
    private Map<Class, Object> mAdapters = new HashMap<Class, Object>();

    private AHProviderContainer() {

    }

    public static AHProviderContainer getInstance() {
        if (instance == null) {
            synchronized (AHProviderContainer.class) {
                if (instance == null) {
                    instance = new AHProviderContainer();
                }
            }
        }
        return instance;
    }

    public <T> void register(Class<? super T> oClass, T adapter) {
        // A second register for a class that already holds a non-null entry is ignored.
        if (mAdapters.get(oClass) == null) {
            mAdapters.put(oClass, adapter);
        }
    }

    public <T> T get(Class<T> oClass) {
        Object obj = mAdapters.get(oClass);
        if (obj != null) {
            return (T) obj;
        }
        return null;
    }
}
