/*
 * Wraps an Android LruCache capped at 30 entries, letting callers put, get and evict every value;
 * each method does nothing if the cache field is null.
 */
package com.tmall.wireless.common.configcenter.database;

import android.util.LruCache;

public class TMConfigCenterCacheManager<K, V> {
    private LruCache<K, V> cache = new LruCache<>(30);

    public void addLruCache(K k, V v) {
        if (null != cache) {
            cache.put(k, v);
        }
    }

    public V getLruCache(K k) {
        V v = null;
        if (null != cache) {
            v = cache.get(k);
        }
        return v;
    }

    public void clearAllCache() {
        if (null != cache) {
            cache.evictAll();
        }
    }
}
