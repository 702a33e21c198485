/*
 * Reads an app key by index from the security component's static data store. Any exception is
 * logged and leads to a null return.
 */
package com.taobao.mobile.dipei.util;

import com.taobao.diandian.util.AHLog;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 * 从安全组件的静态数据存储读取AppKey
 */
public class GetAppKeyFromSecurity {
    private static final String TAG = "GetAppKeyFromSecurity";

    /**
     * @param index 环境序号（0线上，1预发，2日常）
     * @return 读取失败时返回null
     */
    public static String getAppKey(int index) {
        try {
            return SecurityGuardManager.getInstance(GlobalConfig.getApplication())
                    .getStaticDataStoreComp()
                    .getAppKeyByIndex(index);
        } catch (Exception e) {
            // Only the exception's message is logged, not its stack trace.
            AHLog.Loge(TAG, "get appkey " + index + " error:" + e.getMessage());
        }
        return null;
    }
}
