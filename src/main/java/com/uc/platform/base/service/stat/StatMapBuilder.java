/*
 * Gathers the arguments of a stat event as string pairs through chained put calls; putting a key
 * again replaces its earlier value.
 */
package com.uc.platform.base.service.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the key/value arguments of a stat event.
 */
public final class StatMapBuilder {
    private final Map<String, String> map = new HashMap<>();

    public static StatMapBuilder newInstance() {
        return new StatMapBuilder();
    }

    public StatMapBuilder put(String key, String value) {
        map.put(key, value);
        return this;
    }

    /**
     * Returns a new HashMap on each call, so later puts leave maps already built unchanged.
     */
    public Map<String, String> build() {
        return new HashMap<>(map);
    }
}
