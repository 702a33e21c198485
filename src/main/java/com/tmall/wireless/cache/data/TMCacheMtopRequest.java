/*
 * Sends a cache item as an mtop call. sendRequest_2 adds the item's params as one string and its
 * version as the "v" system parameter, refuses a "tm_funer_mtop" item with empty params, reports
 * invalid or missing params as a data-error status, and otherwise hands off to the base
 * sendRequest.
 */
package com.tmall.wireless.cache.data;

import android.text.TextUtils;

import com.tmall.wireless.common.configcenter.TMConfigCenterManager;
import com.tmall.wireless.common.network.mtop.TMMtopBaseRequest;
import com.tmall.wireless.module.performance.TMStatusTrack;

import java.util.ArrayList;

public class TMCacheMtopRequest extends TMMtopBaseRequest<TMCacheMtopResponse> {

    /*wrap CacheItem*/
    TMCacheItem cItem = null;


    public TMCacheMtopRequest(TMCacheItem ci) {
        // ci is dereferenced here, so a null item throws at construction.
        super(ci.api, ci.needEcode);
        cItem = ci;
    }

    /**
     * Adds the cache item's params and version, then sends the request.
     *
     * @return the response, or null if the params are invalid
     */
    public TMCacheMtopResponse sendRequest_2() {
        if (cItem != null && cItem.params != null) {
            String paramStr = cItem.params.toString();
            // When the base rejects the params string, the failure is reported with the api and
            // item, and null is returned before any version is added.
            if (!addParamWithResult(paramStr)) {
                String exceptedParams = String.format("cItem->%s,cItem.params->%s", cItem, cItem == null ? null : cItem.params);
                TMStatusTrack.commitStatus(1, 65186, "Tmall_All_Page", "DataErrorCount", 1,"1", cItem.api, exceptedParams);
                return null;
            }
        }
        // For example api_v "2.0" sends v=2.0, while null or "" sends 1.0.
        if (cItem.api_v != null && cItem.api_v.length() > 0) {
            addSysParam("v", cItem.api_v);
        } else {
            //默认使用1.0
            addSysParam("v", "1.0");
        }
        if ("tm_funer_mtop".equalsIgnoreCase(cItem.key) &&  (cItem.params == null || TextUtils.isEmpty(cItem.params.toString()))) {
            ArrayList<String> dataList = TMConfigCenterManager.getInstance().getAllConfigDataByName("tmall_cache");
            if (dataList != null) {
                TMStatusTrack.commitStatus(1, 65186, "Tmall_All_Page", "DataErrorCount", 1,"1", cItem.api, "params is empty,whole config dataList->" + dataList.get(0));
            }
            return null;
        }
        return super.sendRequest();
    }


}
