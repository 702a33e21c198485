/*
 * An Android bound service that exposes ConfigContainer to other processes through the AIDL stub
 * IConfigCenterService. Each binder method forwards to the ConfigContainer singleton and passes
 * the service's application context where initialization needs one. Group contents are returned as
 * fastjson strings of the Config object. The lifecycle overrides only delegate to Service.
 */
package com.taobao.wswitch.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.api.service.IConfigCenterService;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.util.StringUtils;

/**
 * 在新进程中对外提供配置服务,通过service提供aidl可调用方法
 * 
 */
public class ConfigCenterService extends Service {
	/**
	 * Incoming IPC calls on this stub run on the binder thread pool, not on the main thread.
	 */
	private final IConfigCenterService.Stub mccsBinder = new IConfigCenterService.Stub() {

		@Override
		@Deprecated
		public void init(String authCode, String appKey, String ttid, boolean isSafe, String[] groupNames)
				throws RemoteException {

			ConfigContainer.getInstance().init(authCode, appKey, ttid,
					ConfigCenterService.this.getApplicationContext(), isSafe,
					groupNames);

		}

		@Override
		public void addExtraGroup(String groupName, String version, boolean isSafe) throws RemoteException {
			// The version argument is ignored, and null is passed as the first argument.
			ConfigContainer.getInstance().addExtraGroup(null, groupName, isSafe);
			
		}

		@Override
		public String getConfigRecommend(String groupName, String version,
				String key, String defaultValue) throws RemoteException {
			// The version argument is ignored, so this gives the same result as getConfig.
			return ConfigContainer.getInstance().getConfig(groupName, key, defaultValue);
		}

		@Override
		public String getConfig(String groupName, String configKey,
				String defaultValue) throws RemoteException {
			return ConfigContainer.getInstance().getConfig(groupName, configKey, defaultValue);
		}


		@Override
		public String getConfigContent(String group) throws RemoteException {
			// A blank group returns null without asking the container. A group with no config also
			// returns null, so callers cannot tell the two cases apart.
			if (StringUtils.isBlank(group)) {
				return null;
			}
			
			Config config = ConfigContainer.getInstance().getConfigByGroupName(group);
			if(config == null){
			    return null;
			}
			
			// Serializes the whole Config object, not just its key/value items.
			return JSON.toJSONString(config);
			
		}
		@Override
		public void addIntentActionGroupNames(String[] names) throws RemoteException{
		    ConfigContainer.getInstance().addIntentActionNameMapping(names);
		}
        @Override
        public String getIntentActionNameByGroupName(String groupName) throws RemoteException{
            return ConfigContainer.getInstance().getIntentActionName(groupName);
        }

        @Override
        public String getConfigContentRecommand(String group, String version) throws RemoteException {
            // Same path as getConfigContent; the version argument is ignored.
            if (StringUtils.isBlank(group)) {
                return null;
            }
            
            Config config = ConfigContainer.getInstance().getConfigByGroupName(group);
            if(config == null){
                return null;
            }
            
            return JSON.toJSONString(config);
        }

        @Override
        public void initialize(String[] groupNames) throws RemoteException {
            ConfigContainer.getInstance().initialize(ConfigCenterService.this.getApplicationContext(), groupNames);
        }
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		
		// Every client gets the same binder instance.
		return mccsBinder;
	}
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	@Override
	public boolean onUnbind(Intent intent) {
		
		return super.onUnbind(intent);
	}
	@Override
	public void onRebind(Intent intent) {
		
		super.onRebind(intent);
	}
}
