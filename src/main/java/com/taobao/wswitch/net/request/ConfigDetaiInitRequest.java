/*
 * Builds and sends an asynchronous config-detail sync request for a set of group names. The static
 * configSyncByInit first checks the token. When the token is empty it asks ConfigTokenRequest for
 * one and stops; otherwise it creates an instance and runs syncByDefault. syncByDefault pairs each
 * usable name with the id and version stored locally, serializes the set to JSON and passes it to
 * doSyncAction. doSyncAction posts the JSON over Mtop together with pending receipts and the app
 * version. The reply goes to ConfigDetailRequestListener, which gets the same names, loop count
 * and version.
 */
package com.taobao.wswitch.net.request;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigDetailInputDO;
import com.taobao.wswitch.model.ConfigGroup;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.intf.Mtop;

public class ConfigDetaiInitRequest {
	private final String[] requestGroupNames;//传入groupName数组
	private final String  configToken;
	
	/**
	 * Passed unchanged into ConfigDetailRequestListener, which increments its own copy on an
	 * unregistered-token reply; configSyncByInit always starts it at 0.
	 */
	private int loopTime = 0;//用于在configToken miss时作循环发起请求操作，当循环次数达到2次时停止循环~
	private String appVersion = "";

	public ConfigDetaiInitRequest(String[] actualName, String token, int loopTime,String appVersion) {
		this.requestGroupNames=actualName;
		this.configToken = token;
		this.loopTime = loopTime;
		this.appVersion = appVersion;
	}


    /**
     * 
     * 初始化一个要请求的配置项
     */
    private ConfigGroup initRequestConfigGroups(String actualGroupName) {
            ConfigGroup group = new ConfigGroup();
            group.name = actualGroupName;
            // When nothing is stored locally the group carries only its name, and id and version
            // keep ConfigGroup's defaults.
            Config cfg = ConfigContainer.getInstance().getConfigByGroupName(actualGroupName);
            if (cfg != null) {
                group.id = cfg.getId();
                group.version = String.valueOf(cfg.getVersion()); //这里直接使用本地保存的config中的version进行版本号比对操作
            } 
            return group;
    }

	private synchronized void syncByDefault() {
		if(requestGroupNames==null||requestGroupNames.length<=0){
			return ;
		}
		try {
			// Duplicate names collapse only as far as ConfigGroup's equals and hashCode allow.
			Set<ConfigGroup> grouplist = new HashSet<ConfigGroup>();
			ConfigGroup group = null;
			for (String groupName : requestGroupNames) {
				// A name is sent only when it is non-empty and enqueueIfAbsent returns false; a
				// true result leaves that group out of this request.
				if (!StringUtils.isEmpty(groupName)
						&& !ConfigStatusUtil.enqueueIfAbsent(null, groupName,
								null)) {
					group = initRequestConfigGroups(groupName);
					if (group != null) {
						grouplist.add(group);
					}
				}
			}
			// When every name was filtered out, no request is made at all.
			if (grouplist.size() > 0) {
			    String reqParam = JSON.toJSONString(grouplist);
				doSyncAction(reqParam);
			}
		} catch (Throwable t) {
			TBSdkLog.w("wswitch.ConfigDetaiInitRequest", "[syncByDefault]syncByDefault error,detail:",t);
		}
	}
    
	/*
	 * 进行config一问一答的同步请求
	 */
	public static void configSyncByInit(String[] actualnames,String configToken){
		if(actualnames==null||actualnames.length<=0){
			return ;
		}
		final String appVersion = ConfigContainer.getInstance().mAppVersion;
        // With no token, the same names go to the token request with loop count 0, and no detail
        // request is made now.
        if (StringUtils.isEmpty(configToken)) {
            TBSdkLog.w("wswitch.ConfigDetaiInitRequest", "[configSyncByInit]configToken is null! configSyncByInit is blocked!");
            //configToken缺失时，先发起token申请
            ConfigTokenRequest.synConfigTokenRequest(actualnames,0,appVersion);
            return;
        }
		
		try {
			new ConfigDetaiInitRequest(actualnames, configToken, 0, appVersion)
					.syncByDefault();
		} catch (Exception e) {
			TBSdkLog.w("wswitch.ConfigDetaiInitRequest", "[configSyncByInit]init sync config content error,detail:",e);
		}
	}
    
    /**
     * 进行同步请求内容
     */
    private void doSyncAction(String groupJsonStr){
        ConfigDetailInputDO cdido = new ConfigDetailInputDO(groupJsonStr,configToken);
        // Receipts that failed earlier are taken out of ReceiptUtil and sent along with this
        // request.
        cdido.receipt = ReceiptUtil.getAndClearReceiptInfoListInJson();
        if (!StringUtils.isBlank(this.appVersion)) {
            cdido.appVersion = this.appVersion;
        }
        // The listener gets the full original name array, including names that were skipped above,
        // and configsUpdate iterates over that array.
        ConfigDetailRequestListener listener = new ConfigDetailRequestListener(requestGroupNames,loopTime,appVersion);
        // Sent as POST with biz id 4097; asyncRequest returns before the reply arrives.
        Mtop.instance(ConfigContainer.getInstance().mGlobalContext).build(cdido, null).addListener(listener).reqMethod(MethodEnum.POST).setBizId(4097).asyncRequest();
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
            TBSdkLog.i("wswitch.ConfigDetaiInitRequest", "[doSyncAction] appVersion:"+this.appVersion+",groupNames:" + groupJsonStr);
        }
    }
	
   
}
