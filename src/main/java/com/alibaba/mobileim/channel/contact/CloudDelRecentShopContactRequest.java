/*
 * Request that deletes recent shop contacts. A single uid can go in as a form parameter, or a JSON
 * array of uids can go in the body.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 删除最近联系店铺
 */
public class CloudDelRecentShopContactRequest extends CloudBaseRequest {
	/**
	 * po方式参数
	 * 
	 * @param uid
	 */
	public void addUid(String uid) {
		// The form parameter is named "uid", singular, while the JSON body uses "uids".
		this.params.put("uid", uid);
	}

	/**
	 * json方式参数
	 * 
	 * @param uids
	 */
	public void addUids(JSONArray uids) {
		try {
			jsonObject.put("uids", uids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
