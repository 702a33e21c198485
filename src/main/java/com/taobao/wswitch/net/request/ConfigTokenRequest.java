/*
 * Starts one asynchronous token request while preventing overlapping ones. tryLock makes
 * concurrent callers return at once instead of waiting. A fixed key in ConfigStatusUtil then
 * decides whether a request is already pending. TokenRequestListener handles the reply.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigTokenInputDO;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.StringUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * 全局token的获取请求
 * 
 */
public class ConfigTokenRequest {
    private static final Lock lock = new ReentrantLock();

    public static void synConfigTokenRequest(String[] requestGroupNames,int loopTime, String appVersion) {
    	// A caller that cannot take the lock returns immediately without sending anything.
    	if(lock.tryLock()){
    		try {
				// The fixed key de-duplicates token requests through the same queue that group
				// requests use; a true result means one is already pending.
				if (!ConfigStatusUtil.enqueueIfAbsent(null, "DEFAULT_SYNCONFIG_TOKEN", null)) {
					ConfigTokenInputDO ctido = new ConfigTokenInputDO();
					if (!StringUtils.isBlank(appVersion)) {
						ctido.appVersion = appVersion;
					}
					TokenRequestListener listener = new TokenRequestListener();
					Mtop.instance(ConfigContainer.getInstance().mGlobalContext).build(ctido, null).addListener(listener).reqMethod(MethodEnum.POST).setBizId(4097).asyncRequest();
				}
    		} finally{
    			// Released in finally so an exception while building or sending cannot keep the
    			// lock held.
    			lock.unlock();
    		}
    	}
    	
    }
}
