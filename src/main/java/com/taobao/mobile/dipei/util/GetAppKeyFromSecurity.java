package com.taobao.mobile.dipei.util;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.taobao.diandian.util.AHLog;
import com.taobao.selvodor.GlobalConfig;

/**
 * 从安全组件的静态数据存储读取AppKey
 */
public class GetAppKeyFromSecurity {
    private static final String TAG = "GetAppKeyFromSecurity";

    /**
     * 静态数据中AppKey的键名前缀，后接环境序号（0线上，1预发，2日常）
     */
    private static final String APP_KEY_PREFIX = "app_key_";

    /**
     * 读取失败时返回null
     */
    public static String getAppKey(int index) {
        try {
            return SecurityGuardManager.getInstance(GlobalConfig.getApplication())
                    .getStaticDataStoreComp()
                    .getExtraData(APP_KEY_PREFIX + index);
        } catch (Exception e) {
            AHLog.Loge(TAG, "get appkey " + index + " error:" + e.getMessage());
        }
        return null;
    }
}
