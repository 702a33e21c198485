/*
 * Turns an MTOP network response into a Result by copying the response's return code and message
 * and, when the API call succeeded, converting its data JSON into an instance of the configured
 * class. If no class is set, the model is the raw JSON text instead. The target class is a mutable
 * field, so calling the setter changes how later parses convert data.
 */
package com.taobao.ecoupon.network.response;

import com.alibaba.fastjson.JSON;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

public class DdtResponseHelper {

    protected Class<?> outDoClass;

    public DdtResponseHelper(Class<?> outDoClass) {
        this.outDoClass = outDoClass;
    }

    public Class<?> getOutClass() {
        return outDoClass;
    }

    public void setOutClass(Class<?> outDoClass) {
        this.outDoClass = outDoClass;
    }

    public Result<Object> doParser(MtopResponse response) {
        Result<Object> res = new Result<Object>();
        // The result starts as a failure, and only the API-success branch sets it to success.
        res.setSuccess(false);

        if (response == null) {
            res.setErrCode("ERR_SERVER_EXCEPTION");
            res.setErrInfo("网络连接失败，请稍候再试");
            return res;
        }

        // On an API failure, the server's code and message pass through unchanged.
        res.setErrCode(response.getRetCode());
        res.setErrInfo(response.getRetMsg());

        if(response.isApiSuccess()){
            res.setSuccess(true);
            try{
                String data = "";
                if (response.getDataJsonObject() != null) {
                    data = response.getDataJsonObject().toString();
                }
                // With outDoClass null, the model stays a String of the data JSON, for example the
                // text of the data object itself.
                Object model = outDoClass != null ? JSON.parseObject(data, outDoClass) : data;
                res.setModel(model);
            }catch(Exception ex){
                ex.printStackTrace();
                // A conversion failure replaces the success flag and the server's code and message
                // with a generic server-exception error.
                res.setSuccess(false);
                res.setErrCode("ERR_SERVER_EXCEPTION");
                res.setErrInfo("系统错误，请稍候再试。");
            }
        }
        return res;
    }
}
