/*
 * Turns a resource string into a URL list by splitting it at semicolons, and caches each result in
 * a static map keyed by the id's decimal string. The lazily created singleton sets the strategy
 * flag to 2 in its constructor. Under that strategy, getFilterUrl reads the resource on every call
 * and overwrites the cache entry. Under strategy 1 it tries the cache first, then a
 * shared-preferences value keyed by the id, then the resource. Both maps are static, and
 * getFilterUrl is synchronized on the single instance.
 */
package com.taobao.mobile.dipei.util;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;

import java.util.HashMap;

public final class UrlConfigManager {

	/**
	 * Created on the first getInstance call, under that method's class lock.
	 */
	private static UrlConfigManager urlConfigManager;
	
	/**
	 * url配置策略
	 * 
	 * 1 使用sharepreferences,获取不到则使用default的
	 * 2 直接每次使用default的
	 */
	private static int getUrltype =2;
	
	/**
	 * Values may be null when no source held a string for that id.
	 */
	private static HashMap<String, String[]> urlFilterMap = new HashMap<String, String[]>();
	/**
	 * Records each raw shared-preferences lookup, including null misses, by the id's decimal
	 * string.
	 */
	private static HashMap<String, String> urlServerMap = new HashMap<String, String>();
	
	private UrlConfigManager(){
		TaoLog.Logv("UrlConfigManager", "new UrlConfigManager ");
		//默认策略，使用资源中的默认路径
		getUrltype = 2;
	}
	
	public static synchronized UrlConfigManager getInstance(){
		
		if(urlConfigManager == null){
			urlConfigManager = new UrlConfigManager();
		}
		
		return urlConfigManager;
	}

	/**
	 * Returns null when the private preferences file has no entry under the id.
	 */
	private static String getUrlFromSharepreferences(
            int productServerQuerybought_url) {
	    String resultUrl = null;
        resultUrl = GlobalConfig
                .getApplication()
                .getApplicationContext()
                .getSharedPreferences(
                        "urlconfigmanager_sharedpreferences",
                        0)
                .getString(String.valueOf(productServerQuerybought_url), null);
        urlServerMap.put(String.valueOf(productServerQuerybought_url),
                resultUrl);
        return resultUrl;
    }
	
	public synchronized String[] getFilterUrl(int id){
		String temp = null;
		TaoLog.Logv("UrlConfigManager", "new UrlConfigManager getFilterUrl[] getUrltype="+getUrltype);

		String[] resultUrl = null;
		// Strategy 2 ignores the cache on reads and refreshes it from the resource each time.
		if (getUrltype == 2) {
			temp = (GlobalConfig.getApplication().getApplicationContext().getResources()
	                .getString(id));

			resultUrl = getFilterUrlStrs(temp);
			TaoLog.Logv("UrlConfigManager", "new UrlConfigManager temp="+temp);

			urlFilterMap.put(String.valueOf(id), resultUrl);
		}

		if (getUrltype == 1) {
			resultUrl = urlFilterMap.get(String.valueOf(id));
			// A cached null counts as a miss, so preferences are consulted again.
			if (resultUrl == null) {
				String resultUrlServer = getUrlFromSharepreferences(id);
				resultUrl = getFilterUrlStrs(resultUrlServer);
				TaoLog.Logv("UrlConfigManager", "new UrlConfigManager server getUrltype="
						+ getUrltype + "resultUrl" + resultUrl);

				urlFilterMap.put(String.valueOf(id), resultUrl);
			}

			// Falls back to the bundled resource when preferences had no value.
			if (resultUrl == null) {
				temp = (GlobalConfig.getApplication().getApplicationContext().getResources()
		                .getString(id));

				resultUrl = getFilterUrlStrs(temp);
				TaoLog.Logv("UrlConfigManager", "new UrlConfigManager server getUrltype="
						+ getUrltype + "resultUrl" + resultUrl);

				urlFilterMap.put(String.valueOf(id), resultUrl);
			}

		}
		
		return resultUrl;
	}
	
	/**
	 * String.split drops trailing empty parts, so "a;b;" gives ["a","b"], while "" gives [""]; a
	 * null input gives null.
	 */
	private static String[] getFilterUrlStrs(String resultUrl) {
		String[] productServerQueryboughtArray;
		if (resultUrl != null) {
			productServerQueryboughtArray = (resultUrl.split(";"));
			return productServerQueryboughtArray;
		}
		else{
			return null;
		}
	}
}
