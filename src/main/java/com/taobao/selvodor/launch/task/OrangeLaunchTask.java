/*
 * Initialises the remote configuration client at launch. The environment comes from API_BASE_URL:
 * "waptest" gives TEST, "wapa" gives PREPARE and anything else gives ONLINE. The client is
 * initialised with the app key, version and that environment. The group names then go to
 * JKOrangeConfigCenterUtil, and the client's service is registered with the ACCS client under the
 * name "orange".
 */
package com.taobao.selvodor.launch.task;

import android.app.Application;

import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

public class OrangeLaunchTask extends LaunchTask {
	/**
	 * Passed unchanged to JKOrangeConfigCenterUtil.init once the client has been initialised.
	 */
	private String[] groupNames;
	public OrangeLaunchTask(String[] groupName) {
		timePoint = 2;
		this.groupNames = groupName;
	}
	@Override
	public void run(Application application) {
		OConstant.ENV env;

			if (com.taobao.selvodor.GlobalConfig.API_BASE_URL.contains("waptest")) {
				env = OConstant.ENV.TEST;
			} else if (com.taobao.selvodor.GlobalConfig.API_BASE_URL.contains("wapa")) {
				env = OConstant.ENV.PREPARE;
			} else {
				env = OConstant.ENV.ONLINE;
			}
		// Server type and index update mode are passed as enum ordinals, and the time is fixed at
		// 0.
		OConfig config = new OConfig.Builder().setAppKey(GlobalConfig.getAppKey()).setAppVersion(GlobalConfig.getVersion()).setEnv(env.getEnvMode()).setServerType(OConstant.SERVER.TAOBAO.ordinal())
				.setIndexUpdateMode(OConstant.UPDMODE.O_XMD.ordinal()).setTime(0L).build();
		OrangeConfig.getInstance().init(application, config);
		OrangeConfig.getInstance().init(application, GlobalConfig.getAppKey(), GlobalConfig.getVersion(), env.getEnvMode());
		JKOrangeConfigCenterUtil.getInstance().init(groupNames);
		GlobalClientInfo.getInstance(application).registerService("orange", "com.taobao.orange.accssupport.OrangeAccsService");		
	}
}
