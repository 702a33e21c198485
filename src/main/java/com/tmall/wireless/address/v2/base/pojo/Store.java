/*
 * An AddressInfo extended with an optional site and the chosen service type. toJSONString turns
 * the two into one JSON text.
 */
package com.tmall.wireless.address.v2.base.pojo;

import android.text.TextUtils;
import android.util.Log;

import com.tmall.wireless.address.bean.AddressInfo;
import com.tmall.wireless.address.util.AddrLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Store extends AddressInfo {

    public Site.Detail siteDetail;

    public String selectServiceType;

    public Store() {
        super();

    }

    /**
     * Returns "" in three cases: there is no siteDetail, the site object fails to build, or
     * selectServiceType is empty. If only adding selectType fails, the error is logged and the
     * site JSON is still returned without it.
     */
    public String toJSONString() {
        if (siteDetail != null) {
            JSONObject site = siteDetail.toJSONObject();
            if (site != null && !TextUtils.isEmpty(selectServiceType)) {
                try {
                    site.put("selectType", selectServiceType);
                }catch (JSONException e){
                    AddrLog.LOGE(Store.class.getSimpleName(), Log.getStackTraceString(e));
                }
                return site.toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
}
