/* Stand-in for the AVFS storage SDK (outside code): hands out one cache per module name. */
package com.taobao.alivfssdk.cache;

import java.util.HashMap;
import java.util.Map;

public class AVFSCacheManager {
    private static final AVFSCacheManager sInstance = new AVFSCacheManager();
    private final Map<String, AVFSCache> mCaches = new HashMap<>();

    public static AVFSCacheManager getInstance() {
        return sInstance;
    }

    public synchronized AVFSCache cacheForModule(String moduleName) {
        AVFSCache cache = mCaches.get(moduleName);
        if (cache == null) {
            cache = new AVFSCache(moduleName);
            mCaches.put(moduleName, cache);
        }
        return cache;
    }
}
