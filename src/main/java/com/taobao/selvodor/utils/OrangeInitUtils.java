/*
 * Starts OrangeConfig for the given environment with the app key and version from GlobalConfig.
 * Only after that does it register JKOrangeConfigCenterUtil's listener for the groups, and then
 * register the orange service with ACCS.
 */
package com.taobao.selvodor.utils;

import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

public class OrangeInitUtils {
    public static void init(OConstant.ENV env, String[] groupNames) {
        OrangeConfig.getInstance().init(GlobalConfig.getApplication(), new OConfig.Builder().setAppKey(GlobalConfig.getAppKey()).setAppVersion(GlobalConfig.getVersion()).setEnv(env.getEnvMode()).setServerType(OConstant.SERVER.TAOBAO.ordinal()).setIndexUpdateMode(OConstant.UPDMODE.O_XMD.ordinal()).setTime(0L).build());
        JKOrangeConfigCenterUtil.getInstance().init(groupNames);
        GlobalClientInfo.getInstance(GlobalConfig.getApplication()).registerService("orange", "com.taobao.orange.accssupport.OrangeAccsService");
    }
}
