package com.taobao.phenix.cache;

/**
 * Maps an image url to the keys under which it is cached, so that different urls of one image
 * can share an entry.
 */
public interface CacheKeyInspector {
    String inspectMemoryCacheKey(String url, String scaleType);

    String inspectDiskCacheKey(String url, String scaleType);
}
