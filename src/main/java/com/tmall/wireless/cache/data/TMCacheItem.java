package com.tmall.wireless.cache.data;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.Future;

/**
 * One prefetch entry of the "tmall_cache" config: what to request, when, and the cache key it is
 * saved under.
 */
public class TMCacheItem {
    public String key;
    public int expireSeconds;
    public boolean needSession;
    public boolean needEcode;
    public boolean needSM;
    /**
     * True when the cached entry is missing or out of date, so the item is fetched.
     */
    public boolean isAlreadyExpire;
    /**
     * Time of the last save, in ms; 0 when never saved.
     */
    public long saveTime;
    /**
     * "mtop", "ya" or "external"
     */
    public String type;
    public String url;
    public String api;
    public String api_v;
    public String triggerPage;
    public String dynamicParams;
    public JSONObject params;
    public List<TMCacheItem> children;
    public Future<String> futureTask;

    @Override
    public String toString() {
        return "TMCacheItem{key=" + key + ", type=" + type + ", api=" + api + ", url=" + url
                + ", triggerPage=" + triggerPage + ", expireSeconds=" + expireSeconds + "}";
    }
}
