/*
 * Points the shared TMConfigurationManager at an environment chosen from
 * GlobalConfig.APP_ENVIRONMENT, and logs which mode it picked.
 */
package com.taobao.selvodor.utils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;
import com.tmall.wireless.common.core.ITMConfigurationManager;
import com.tmall.wireless.common.core.impl.TMConfigurationManager;

public class TMUtil {
    private static String TAG = "TMUtil";

    public static  void switchTMEnvironment(){
        // DAILY passes "2" to parseEnv and PREVIEW passes "1". Every other value falls through to
        // "0" with the online log message.
        switch (GlobalConfig.APP_ENVIRONMENT) {
            case DAILY:
                TMConfigurationManager.getInstance()
                    .setCurrentEnv(ITMConfigurationManager.AppEnvironment.parseEnv("2"));
                TaoLog.Logd(TAG, "TM initMTopSdk test envMode");
                break;
            case PREVIEW:
                TMConfigurationManager.getInstance()
                    .setCurrentEnv(ITMConfigurationManager.AppEnvironment.parseEnv("1"));
                TaoLog.Logd(TAG, "TM initMTopSdk prepare envMode");
                break;
            default:
                TMConfigurationManager.getInstance()
                    .setCurrentEnv(ITMConfigurationManager.AppEnvironment.parseEnv("0"));
                TaoLog.Logd(TAG, "TM initMTopSdk online envMode");
                break;
        }
    }
}
