package com.tmall.wireless.cache.data;

import com.tmall.wireless.common.network.ya.TMYaBaseRequest;

/**
 * Ya request built from a cache item's api, needSession, needSM and params.
 */
public class TMCacheYaRequest extends TMYaBaseRequest<TMCacheYaResponse> {

    /*wrap CacheItem*/
    TMCacheItem cItem = null;

    public TMCacheYaRequest(TMCacheItem ci) {
        super(ci.api, ci.needSession, ci.needSM);
        cItem = ci;
    }

    /**
     * Adds the cache item's params, then sends the request.
     * @return the response
     */
    public TMCacheYaResponse sendRequest_2() {
        if (cItem != null && cItem.params != null) {
            String paramStr = cItem.params.toString();
            // Unlike the mtop variant, params are added without a result check, and no "v" param
            // is set.
            addParam(paramStr);
        }
        return super.sendRequest();
    }

}
