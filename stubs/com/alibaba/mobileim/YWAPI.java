/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the SDK's entry.
 * init keeps the application and the app key; each user and app key get one kit, kept for the process. */
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    private static final Map<String, YWIMKit> sKits = new HashMap<>();
    private static String sAppKey;
    private static boolean sLogOutput;

    public static void init(Application application, String appKey) {
        SysUtil.sApp = application;
        sAppKey = appKey;
    }

    public static void enableSDKLogOutput(boolean enable) {
        sLogOutput = enable;
    }

    public static synchronized Object getIMKitInstance(String userId, String appKey) {
        String key = (appKey == null ? sAppKey : appKey) + "/" + userId;
        YWIMKit kit = sKits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey == null ? sAppKey : appKey);
            sKits.put(key, kit);
        }
        return kit;
    }
}
