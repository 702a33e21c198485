/*
 * Mtop response whose data holds the raw body bytes that TMCacheNetRequest decodes as UTF-8.
 */
package com.tmall.wireless.cache.data;

import com.tmall.wireless.common.network.mtop.TMMtopBaseResponse;

public class TMCacheMtopResponse extends TMMtopBaseResponse {
    public byte[] data;
}
