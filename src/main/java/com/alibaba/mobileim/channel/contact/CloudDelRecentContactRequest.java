/*
 * Request that deletes recent contacts in the cloud. It takes uids either as a plain string form
 * parameter or as a JSON array in the request body.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.cloud.itf.CloudBaseRequest;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 删除云上联系人s
 *
 */
public class CloudDelRecentContactRequest extends CloudBaseRequest{

	/**
	 * po方式参数
	 * 
	 * @param uids
	 */
	public void addUids(String uids){
		this.params.put("uids", uids);
	}

	
	/**
	 * json方式参数
	 * @param uids
	 */
	public void addUids(JSONArray uids){
		try {
			jsonObject.put("uids", uids);
		} catch (JSONException e) {
			// If the put fails, the error is only printed and the body has no "uids".
			e.printStackTrace();
		}
	}
}
