/* Stand-in for the TCMS push SDK's icon cache (outside code): bitmaps in memory by name, least recently used dropped. */
package com.alibaba.tcms.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public class IconCacheManager {
    private static final IconCacheManager INSTANCE = new IconCacheManager();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);

    public static IconCacheManager getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String name) {
        return cache.get(name);
    }

    public void put(String name, Bitmap bitmap) {
        cache.put(name, bitmap);
    }
}
