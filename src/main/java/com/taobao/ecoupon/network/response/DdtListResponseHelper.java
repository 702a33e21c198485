/*
 * Builds a PageData from a successful MTOP response: a list of items parsed into the class given
 * to the constructor, plus a total count, returned inside a Result. The list and total are read
 * from configurable keys, "list" and "total" unless the setters change them before doParser runs.
 * A null response yields a failed Result with a network error. An API failure copies the server's
 * code and message.
 */
package com.taobao.ecoupon.network.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

/**
 * 列表型接口返回解析Helper。
 *
 */
public class DdtListResponseHelper extends DdtResponseHelper {

    private String totalKey = "total";
    private String listKey = "list";

    public DdtListResponseHelper(Class<?> OutDoClass) {
        super(OutDoClass);
    }

    @Override
    public  Result<Object> doParser(MtopResponse mtopResponse) {
	    // The model is set to a PageData on every return path, so callers can read it even when
	    // the Result reports failure.
	    Result<Object> retResult = new Result<Object>();
	    PageData orginData = new PageData();
	    retResult.setSuccess(false);
	    if (mtopResponse == null) {
		    retResult.setModel(orginData);
		    retResult.setErrCode("ERR_SERVER_EXCEPTION");
		    retResult.setErrInfo("网络连接失败，请稍候再试");
		    return retResult;
	    }
	    retResult.setErrCode(mtopResponse.getRetCode());
	    retResult.setErrInfo(mtopResponse.getRetMsg());
	    if(mtopResponse.isApiSuccess()){
		    retResult.setSuccess(true);
		    String result = "";
		    // Stays true only while both the list key and the total key are present;
		    // a failure without them is treated as an empty list instead of an error.
		    boolean isException = true;
		    try {
			    // With no data object, result stays empty and the parsing below ends in the catch
			    // block.
			    if(mtopResponse.getDataJsonObject() != null){
				    result = mtopResponse.getDataJsonObject().toString();
			    }
                orginData.time = System.currentTimeMillis();
                JSONObject jsonObject = JSONObject.parseObject(result);
                orginData.rawJson = jsonObject;
                if (!jsonObject.containsKey(listKey) || !jsonObject.containsKey(totalKey)) {
                	isException = false;
                }
                String jsonData = jsonObject.getJSONArray(listKey).toJSONString();
				List resultList = JSON.parseArray(jsonData, outDoClass);
				orginData.jsonData = jsonData;
				orginData.data = resultList;
                // Total is kept only if it is at least the number of parsed items, otherwise the
                // item count is used: total 50 with 10 items gives 50, total 3 with 10 items gives
                // 10, and a missing total gives 10.
                Integer total = jsonObject.getInteger(totalKey);
                int listSize = orginData.data == null ? 0 : orginData.data.size();

                if (total != null && total >= listSize) {
                    orginData.totalnum = total;
                } else {
                    orginData.totalnum = listSize;
                }
		    }catch (Exception e) {
			    if(isException){
				    retResult.setSuccess(false);
				    retResult.setErrCode("ERR_SERVER_EXCEPTION");
				    retResult.setErrInfo("系统错误，请稍候再试。");
			    } else {
				    // Success stays true here and the page reports a total of zero.
				    orginData.totalnum = 0;
			    }
		    }
	    }
	    retResult.setModel(orginData);
	    return retResult;
    }

    /**
     * Only affects doParser calls made after it.
     */
    public void setDataListKey(String key) {
        this.listKey = key;
    }

    public void setTotalNumKey(String key) {
        this.totalKey = key;
    }

}
