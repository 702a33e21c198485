/*
 * A PageData that also holds the raw response JSON, so the value under any top-level key can be
 * parsed on demand into a typed object or a typed list.
 */
package com.taobao.selvodor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ecoupon.network.response.PageData;

import java.util.List;

public class ExtraPageData extends PageData {

    private JSONObject mResultJson;

    public void setResultJson(JSONObject json) {
        mResultJson = json;
    }

    public <T> T getExtra(String key, Class<T> cls) {
        if (mResultJson != null && mResultJson.containsKey(key)) {
            // Turns the stored value back into text and parses that into cls; a missing JSON
            // object or an absent key gives null.
            return JSON.parseObject(mResultJson.get(key).toString(), cls);
        } else {
            return null;
        }
    }

    public <T> List<T> getExtraList(String key, Class<T> cls) {
        if (mResultJson != null && mResultJson.containsKey(key)) {
            return JSON.parseArray(mResultJson.get(key).toString(), cls);
        } else {
            return null;
        }
    }
}
