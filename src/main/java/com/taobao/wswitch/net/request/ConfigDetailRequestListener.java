/*
 * Handles the reply to a config-detail request. On failure, handleErrorResponse logs the code, and
 * for an unregistered token it asks for a new token, up to the loop limit. On success the result
 * is split into ConfigFile entries. getConfigByConfigFile turns each entry into a ValidConfig: it
 * takes inline data, or downloads from the CDN when refer is set, then parses the content and
 * sends a receipt. Parsed configs are keyed by name, dequeued from ConfigStatusUtil and handed to
 * configsUpdate. configsUpdate applies changed configs at runtime and saves them to disk, together
 * with a refreshed last-update time for each requested group that got no new content.
 */
package com.taobao.wswitch.net.request;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ConfigMtopResponse;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.util.CdnResourceUtil;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;
import com.taobao.wswitch.util.UserTrackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.DefaultMtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopConvert;

/**
 * 同步请求内容结果listener
 *
 */
class ConfigDetailRequestListener extends DefaultMtopCallback{
    private static final String TAG = "wswitch.ConfigDetailRequestListener";
	/**
	 * Names from the original request; configsUpdate and the token retry both read them.
	 */
	private String[] requestGroupNames;
	private String appVersion = "";
	private int loopTime;

	/**
	 * Leaves requestGroupNames null, so configsUpdate returns early and nothing from a successful
	 * reply is stored.
	 */
	public ConfigDetailRequestListener(){
		
	}
	public ConfigDetailRequestListener(String[] actualName,int loopTime,String appVersion){
		requestGroupNames = actualName;
		this.loopTime=loopTime;
		this.appVersion = appVersion;
	}
	
	@Override
	public void onFinished(MtopFinishEvent mtopFinishEvent, Object object) {
		super.onFinished(mtopFinishEvent, object);
		if(mtopFinishEvent==null||mtopFinishEvent.getMtopResponse()==null){
			TBSdkLog.e(TAG, "[onFinished]invalid MtopFinishEvent or MtopResponse ");
			return;
		}
		MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
		if(mtopResponse==null){ // mtopResponse is null
            TBSdkLog.w(TAG, "[onFinished]init config request mtopResponse is null!");
			return;
		}
		
		if(!mtopResponse.isApiSuccess()){//请求失败的处理
			handleErrorResponse(mtopResponse);
			return;
		}
		
		//请求成功的处理，开始解析和更新本地xcfg
		try {
			// The response is converted to ConfigMtopResponse, and EntityHelper extracts the
			// detail string from it.
			String resultContent =EntityHelper.getMtopResultDetail(MtopConvert.mtopResponseToOutputDO(mtopResponse, ConfigMtopResponse.class));
			if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
				TBSdkLog.d(TAG, "[onFinished]mtop result content:" + resultContent);
			}
			Map<String,ValidConfig> saveMap = new HashMap<String, ValidConfig>();
			// An empty result still runs configsUpdate with an empty map, so each requested group
			// that exists locally gets its lastUpdateTime refreshed and saved.
			if(StringUtils.isEmpty(resultContent)){
				configsUpdate(saveMap); 
				return;
			}
		 	List<ConfigFile> cfgList = EntityHelper.result2CfgFileList(resultContent);
			if (cfgList != null && !cfgList.isEmpty()) {
				for (ConfigFile cfg : cfgList) {
					ValidConfig configValue = getConfigByConfigFile(cfg);
					// A failed entry is skipped before dequeue, so its group stays in the
					// ConfigStatusUtil queue.
					if (configValue == null) {//获取或解析配置内容失败
						continue;//error
					}
					
					// The key is built with a null first argument, the same way configsUpdate
					// builds it, so the lookups there match the keys put here.
					String cfgKey = EntityHelper.getConfigNameKey(null, configValue.getConfigName());//这里name对应的是groupName
					if(StringUtils.isEmpty(cfgKey)){
						continue;
					}
					saveMap.put(cfgKey, configValue);
					
					//config已正确下载解析，把这个group从全局队列中移除
					ConfigStatusUtil.dequeue(null, configValue.getConfigName(), null);
					UserTrackUtil.commitSuccess("SynconfigUpdateConfig", configValue.getConfigUniqueKey());
				}
			}
			configsUpdate(saveMap);
		} catch (Exception e) {
			TBSdkLog.e(TAG, "[onFinished]handle mtopResponse error", e);
		}
		
	}

    /**
     * 当完成请求并且获取内容后，进行本地内存与磁盘中config的更新操作~
     * 
     * 如果请求了groupname，但是接口列表中返回的多个xcfg中没有该gorupname存在，那应该标注lastUpdateTime时间，并保存~
     */
    private void configsUpdate(Map<String, ValidConfig> saveMap) {
        // With no requested names nothing is updated, even when saveMap holds parsed configs.
        if(requestGroupNames==null||requestGroupNames.length<=0){
            return ;
        }
        // ConfigContainer chooses which entries of saveMap need an update; a null answer is
        // treated as none.
        Map<String,ValidConfig> needUpdateConfigs = ConfigContainer.getInstance().getNeedUpdateConfigs(saveMap);
        if(needUpdateConfigs==null){
            needUpdateConfigs = new HashMap<String, ValidConfig>();
        } else if(!needUpdateConfigs.isEmpty()) {//只有真正有更新时，才update本地内存的config
            // Runtime configs are replaced only when at least one entry actually changed.
            ConfigContainer.getInstance().updateRuntimeConfigs(needUpdateConfigs);
        }
        
        //1.check是否有需要额外和当前update存储操作
        Map<String,ValidConfig> allNeedUpdateConfigs = new HashMap<String, ValidConfig>();
        // The fallback entries added below go into this copy, not into the map returned by
        // ConfigContainer.
        allNeedUpdateConfigs.putAll(needUpdateConfigs);
        // One timestamp is shared by every group refreshed for this reply.
        long currTime = System.currentTimeMillis();
        for(String requestGroupName:requestGroupNames){
            if(StringUtils.isBlank(requestGroupName)){
                continue;
            }

            String cfgKey = EntityHelper.getConfigNameKey(null, requestGroupName);
            if(StringUtils.isBlank(cfgKey)){
                continue;
            } 
            ValidConfig needUpdateSingle = allNeedUpdateConfigs.get(cfgKey);
            // Example: groups A and B are requested and only A comes back changed; B's local
            // config gets lastUpdateTime set to currTime and is saved along with A.
            if(needUpdateSingle==null){//Map中不存在，即说明groupname对应的config没有下载成功或者本地cache内容与online配置相同，这时修改lastupdatetime，并作update操作
                ValidConfig curCfg = ConfigContainer.getInstance().getValidConfigByGroupName(requestGroupName);
                if(curCfg==null){//这个config在本地也不存在，直接跳过，不进行任何操作
                    continue;
                }
                
                curCfg.setLastUpdateTime(currTime);
                allNeedUpdateConfigs.put(cfgKey, curCfg);
            }
        }
        
        //2.作config保存到本地cache的操作
        ConfigContainer.getInstance().saveConfigs2disk(allNeedUpdateConfigs);
    }
    
    /**
     * CfgFile 2 Config对象
     */
    private ValidConfig getConfigByConfigFile(ConfigFile cfg){
        if(cfg==null){
            return null;
        }
        // Content starts as null and is filled in from the timer map below.
        ValidConfig config = new ValidConfig(cfg.id, cfg.name, null, cfg.refer, cfg.version, cfg.status);
        config.setSyncPeriod(cfg.syncPeriod);
        try {
            String content = null;
            // An empty refer means the content came inline in data.
            if(StringUtils.isEmpty(cfg.refer)){
                content = cfg.data;
            } else {
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                    TBSdkLog.i(TAG, "[getConfigByConfigFile]get content from cdn:cfgName:"+cfg.name+";refer:"+cfg.refer);
                }
                content = CdnResourceUtil.syncCdnResource(cfg.refer, "SyncReferFromCdn");//CDN下载异常时，content为null
                if(content==null){
                    // doReceipt reports this reason only when the status needs a receipt; the
                    // entry is then dropped.
                    ConfigReceiptRequest.doReceipt(cfg, "CDN_FILE_DOWNLOAD_FAILED");
                    return null;
                }
            }
            
            // Parsing covers both inline and CDN content, so inline data that fails to parse is
            // also reported as CDN_FILE_PARSE_FAILED.
            Map<String, ValidConfigUnit> content2map = EntityHelper.getConfigKeyValueDetailByJson(content);
            if (content2map == null) {
                ConfigReceiptRequest.doReceipt(cfg, "CDN_FILE_PARSE_FAILED");
                return null;
            }
            
            config.setKcfgWithTimerMap(content2map);
            // A null reason marks the receipt as a success.
            ConfigReceiptRequest.doReceipt(cfg,null);
            return config;
        } catch (Exception e) {
            TBSdkLog.e(TAG,"[getConfigByConfigFile]getConfigByConfigFile failed,cfgName:"+cfg.name,e);
            return null;
        }

    }
    
    private void handleErrorResponse(MtopResponse mtopResponse){
    	String retCode = mtopResponse.getRetCode();
    	// Retcode and message are joined with "::" into one string for tracking and the log.
    	String errorCode = retCode+"::"+mtopResponse.getRetMsg();
    	UserTrackUtil.commitFail("SyncConfigsFromApi", errorCode, null);
    	StringBuilder sb = new StringBuilder();
    	sb.append("[handleErrorResponse]init config request fail,detail:");
    	if("MC_BIZ_UNREGISTER".equalsIgnoreCase(retCode)){
    		sb.append("configToken is unregistered or has expired!");
    		// Example: starting from 0, the first unregistered reply gives 1 and triggers a token
    		// request; a listener created with 1 stops at its next such reply, since 2 reaches the
    		// limit.
    		loopTime++;
    		if(loopTime>=2){//循环2次，停止
    			// This early return also skips the closing warning log.
    			return;
    		}
        	TBSdkLog.w(TAG, "[handleErrorResponse]synConfigTokenRequest retry,loopTime:"+loopTime);
    		ConfigTokenRequest.synConfigTokenRequest(requestGroupNames,loopTime,appVersion);
    	} else if("MC_BIZ_NORESULTS".equalsIgnoreCase(retCode)){
			sb.append("there is no available result matched on server side!");
		} else if("MC_BIZ_EXCEPTION".equalsIgnoreCase(retCode)){
		    sb.append("there is something exception on server!");
		} else {
		    sb.append("unKnown error occured on server!");
		}
    	TBSdkLog.w(TAG, sb.append("; retError:").append(errorCode).toString());
    }

}
