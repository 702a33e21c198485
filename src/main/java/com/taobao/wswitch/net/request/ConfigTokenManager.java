/*
 * Holds the single config token in memory. The token is loaded lazily from ConfigCache as JSON at
 * most once per process and written back whenever it is set. getInstance creates the singleton
 * with double-checked locking. getConfigToken and getConfigTokenValue trigger loadConfigToken on
 * first use, and setConfigToken both stores and persists. isLocalConfigTokenMiss judges expiry
 * from the token's lastUpdateTime and cacheTime through VersionUtil.
 */
package com.taobao.wswitch.net.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.util.StringUtils;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.util.ConfigCache;
import com.taobao.wswitch.util.VersionUtil;

import mtopsdk.common.util.TBSdkLog;

/**
 * 该类是全局的携带一个token的数据类，包含取此token及判断token失效的方法
 *
 */
public class ConfigTokenManager {
    /**
     * 全局Token
     */
    private ConfigToken mConfigToken = null;
    
    /**
     * Static and shared by all callers; once true, only setConfigToken changes mConfigToken.
     */
    private static volatile boolean isLoaded=false;
    /**
     * Singleton
     */
    private static volatile ConfigTokenManager mInstance;

    private ConfigTokenManager() {
        
    }
    
    public static ConfigTokenManager getInstance() {
        // volatile on mInstance makes the unlocked first check see a fully built object.
        if (mInstance == null) {
            synchronized (ConfigTokenManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigTokenManager();
                }
            }
        }
        return mInstance;
    }
    
    private synchronized void loadConfigToken(){
    	// Rechecked under the lock, so threads that passed the unlocked check in a getter still
    	// load only once.
    	if(isLoaded){
            return ;
        }
        try {
            Context context = ConfigContainer.getInstance().mGlobalContext;
            String localToken = ConfigCache.getConfigToken(context);
            // A blank cache leaves the token null.
            if (!StringUtils.isBlank(localToken)) {
            	mConfigToken = JSON.parseObject(localToken, ConfigToken.class);
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("wswitch.ConfigTokenManager", "[loadConfigToken] load local configToken from cache. mConfigToken=" + mConfigToken);
            }
        } catch (Throwable e) {
            TBSdkLog.w("wswitch.ConfigTokenManager", "[loadConfigToken] Serialize configToken to object error,detail:",e);
        } finally {
            // Set even when parsing fails, so a broken cache entry is not read again and the token
            // stays null until set.
            isLoaded = true;
        }
    }
    
    /**
     * 存入 configToken 
     */
    private synchronized void saveConfigToken(ConfigToken token){
        Context context = ConfigContainer.getInstance().mGlobalContext;
        try {
        	// Memory is updated before the write, so a failed cache write still leaves the new
        	// token in use.
        	mConfigToken = token;
            ConfigCache.saveConfigToken(context, JSON.toJSONString(token));
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i("wswitch.ConfigTokenManager", "[saveConfigToken]save configToken to cache. mConfigToken="
                        + mConfigToken);
            }
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
            	TBSdkLog.w("wswitch.ConfigTokenManager", "[saveConfigToken]write configToken  fail!token:"+token+",detail:", e);
            }
        }
    }
    
    /**
     * 判断本地token是否miss
     */
    public boolean isLocalConfigTokenMiss(ConfigToken token){
    	// A missing token counts as expired.
    	if(token==null){
    		return true;
    	}
    	
    	// Expiry is delegated to VersionUtil with the last update time, the current time and the
    	// token's cache time.
    	return VersionUtil.isCurVersionMiss(token.lastUpdateTime, System.currentTimeMillis(), token.cacheTime);
    }
    
    /**
     * 更新内存及本地缓存中的token
     */
    public void setConfigToken(ConfigToken token){
    	// Null is ignored and the current token is kept, so the token cannot be cleared through
    	// this method.
    	if(token==null){
    		return;
    	}
    	
    	saveConfigToken(token);
    }
    
    /**
     * 返回token的value字段
     */
    public String getConfigTokenValue(){
    	// Fast path that skips the lock once a token is in memory.
    	if(mConfigToken!=null){
    		return mConfigToken.token;
    	} else if(!isLoaded){
    	    this.loadConfigToken();
    	}
    	
    	// The field is read once into a local so the null check and return use the same object.
    	ConfigToken token = this.mConfigToken;
    	return token == null ? null : token.token;
    }
    
    /**
     * 返回token相关对象
     */
    public ConfigToken getConfigToken(){
        if(!isLoaded){
            this.loadConfigToken();
        }
    	return mConfigToken;
    }
	
}
