package com.briretec.behavior.x.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps the most recently used maxSize entries.
 */
public class BehaviorLRUCache<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public BehaviorLRUCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
