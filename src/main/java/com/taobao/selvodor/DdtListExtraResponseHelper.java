/*
 * Replaces the model of the parent parser's result with an ExtraPageData that copies every
 * PageData field the parent filled. On success it also stores the response's data object as JSON,
 * so callers can later read keys the parent did not map. The same Result instance is returned with
 * only its model swapped.
 */
package com.taobao.selvodor;

import com.alibaba.fastjson.JSONObject;
import com.taobao.ecoupon.network.response.DdtListResponseHelper;
import com.taobao.ecoupon.network.response.PageData;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

public class DdtListExtraResponseHelper extends DdtListResponseHelper {

    public DdtListExtraResponseHelper(Class<?> cls) {
        super(cls);
    }

    @Override
    public Result<Object> doParser(MtopResponse mtopResponse) {
        Result<Object> result = super.doParser(mtopResponse);
        // Assumes the parent always sets a PageData model, even on failure, because its fields are
        // read with no null check.
        PageData oldData = (PageData) result.getModel();
        ExtraPageData data = new ExtraPageData();
        data.jsonData = oldData.jsonData;
        data.data = oldData.data;
        data.errorCode = oldData.errorCode;
        data.errStr = oldData.errStr;
        data.rawJson = oldData.rawJson;
        data.time = oldData.time;
        data.totalnum = oldData.totalnum;
        // Failed responses keep no JSON, so getExtra and getExtraList on them return null.
        if (result.isSuccess()) {
            data.setResultJson(JSONObject.parseObject(mtopResponse.getDataJsonObject() != null ? mtopResponse.getDataJsonObject().toString() : ""));
        }

        result.setModel(data);
        return result;
    }
}
