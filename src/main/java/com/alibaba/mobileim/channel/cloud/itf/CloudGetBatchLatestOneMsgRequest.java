/*
 * Adds conversation ids to a cloud request. Each id is passed through AccountUtils.hupanIdToTbId
 * and Base64Util.fetchEcodeLongUserId, and the resulting JSON array is stored both as a string
 * form parameter and in the JSON body under "cids".
 */
package com.alibaba.mobileim.channel.cloud.itf;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;

import java.util.List;

import org.json.JSONArray;

public class CloudGetBatchLatestOneMsgRequest extends CloudBaseRequest {
	/**
	 * 设置CID列表
	 * @param users
	 */
	public void addCids(List<String>users){
		// A null or empty list leaves the request unchanged.
		if(users==null||users.isEmpty())
			return;
		try{
			JSONArray array = new JSONArray();
			for(String user:users)
				array.put(Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(user)));	
			this.params.put("cids", array.toString());
			this.jsonObject.put("cids", array);			
		}catch(Exception ex){
			// On an exception the error is logged, and "cids" may be present in params but missing
			// from the JSON body.
			WxLog.e("WxSdk", ex.getMessage(), ex);
		}
	}
}
