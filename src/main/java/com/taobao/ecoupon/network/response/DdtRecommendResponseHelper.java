/*
 * Takes the object at data.result[0].data from a successful MTOP response and sets it as the
 * Result model. The model is a JSON string, or, when outDoClass is set, that string parsed into
 * the class with fastjson. A null response yields a failed Result with a network error, and an API
 * failure carries the server's code and message. Any exception while reading or parsing turns the
 * Result into a failed system error.
 */
package com.taobao.ecoupon.network.response;

import com.alibaba.fastjson.JSON;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

import org.json.JSONArray;
import org.json.JSONObject;

public class DdtRecommendResponseHelper extends DdtResponseHelper {

    /**
     * Protected, so only this package and subclasses can create it; the class passed to the
     * superclass is null.
     */
    protected DdtRecommendResponseHelper() {
        super(null);
    }

    @Override
    public Result<Object> doParser(MtopResponse mtopResponse) {
        Result retResult = new Result();
        retResult.setSuccess(false);
        if (mtopResponse == null) {
            retResult.setErrCode("ERR_SERVER_EXCEPTION");
            retResult.setErrInfo("网络连接失败，请稍候再试");
            return retResult;
        }

        retResult.setErrCode(mtopResponse.getRetCode());
        retResult.setErrInfo(mtopResponse.getRetMsg());

        if (mtopResponse.isApiSuccess()) {
            retResult.setSuccess(true);
            String result = "";
            JSONObject jsonObject;
            try {
                jsonObject = mtopResponse.getDataJsonObject();
                if (jsonObject != null) {
                    // Every step of the path is optional: a missing result array, an empty array
                    // or a missing data object leaves result as an empty string rather than
                    // failing.
                    JSONArray resultArray = jsonObject.optJSONArray("result");
                    if (resultArray != null && resultArray.length() > 0) {
                        JSONObject resultJsonObj = resultArray.optJSONObject(0);
                        if (resultJsonObj != null) {
                            JSONObject dataJsonObj = resultJsonObj.optJSONObject("data");
                            if (dataJsonObj != null) {
                                result = dataJsonObj.toString();
                            }
                        }
                    }
                }
                // Without a target class the raw JSON string is used as the model.
                Object resultObj = result;
                if (outDoClass != null) {
                    resultObj = (Object) JSON.parseObject(result, outDoClass);
                }
                // The model is set only here, so null responses, API failures and parse failures
                // return a Result with no model.
                retResult.setModel(resultObj);
            } catch (Exception e) {
                e.printStackTrace();
                retResult.setSuccess(false);
                retResult.setErrCode("ERR_SERVER_EXCEPTION");
                retResult.setErrInfo("系统错误，请稍候再试。");
            }
        }
        return retResult;
    }

}
