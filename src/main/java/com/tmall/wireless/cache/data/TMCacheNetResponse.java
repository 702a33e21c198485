package com.tmall.wireless.cache.data;

/**
 * Result of TMCacheNetRequest.send: the body as text and whether it arrived.
 */
public class TMCacheNetResponse {
    public boolean success = false;
    public String result;
}
