/*
 * Parses the apiList object of a permission response into ApiInfo entries, one for each key, each
 * taking the key's boolean value as needAuth. It also records a load time from server time and a
 * 24-hour expiry span; neither is read again except in toString.
 */
package com.tmall.wireless.webview.plugins.isv;

import android.taobao.windvane.util.TaoLog;

import com.tmall.wireless.common.util.TMTimeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TMAuthPermissionInfo {
	
	public static final String KEY_API_LIST = "apiList";
	
	public static final String KEY_NAME = "name";
	public static final String KEY_NEEDAUTH = "needAuth";
	
	/**
	 * 24 * 3600 * 1000 = 86,400,000, which is 24 hours in milliseconds.
	 */
	private long expireTime = 24 * 3600 * 1000;
	
	/**
	 * Taken at the moment the object is constructed.
	 */
	private long lastloadTime = TMTimeUtil.getServerTimestamp();
	
	private List<ApiInfo> apiInfoList = new ArrayList<ApiInfo>();
    
    public TMAuthPermissionInfo(JSONObject dataJson)
    {
    	try
    	{
    		JSONObject apiListObj = dataJson.optJSONObject(KEY_API_LIST);
    		
    		// A missing or non-object apiList leaves the list empty, and no error is logged.
    		if(apiListObj != null){
				Iterator<String> it = apiListObj.keys();

				while (it.hasNext()) {
					
					ApiInfo apiInfo = new ApiInfo();
					
					apiInfo.name = it.next();
					
					// optBoolean yields false for a value that is neither a boolean nor a boolean
					// string.
					apiInfo.needAuth = apiListObj.optBoolean(apiInfo.name);
					
					apiInfoList.add(apiInfo);
				}
				
				
			}
    	}
    	catch (Exception e) {
    		TaoLog.e("TMAuthPermissionInfo", "Parse permission error");
		}
    }
	
    public class ApiInfo
    
    {
    	public String name;
    	
    	public boolean needAuth;
    }
	
	@Override
	public String toString() {
		// Prints the number of entries, not the entries themselves.
		return "TMAuthPermissionInfo [expireTime=" + expireTime + ", lastloadTime=" + lastloadTime + ", apiInfoList="
				+ apiInfoList.size() + "]";
	}
	
}
