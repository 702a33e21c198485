/*
 * Corenet request type for the cache module, adding nothing to its base.
 */
package com.tmall.wireless.cache.data;

import com.tmall.wireless.netbus.gate.corenet.TMNetCorenetBaseRequest;

public class TMCacheNetBusCorenetReq extends TMNetCorenetBaseRequest {
}
