/*
 * Builds a version string from the platform, app version, screen resolution and ttid, and caches
 * it for the life of the process.
 */
package com.taobao.selvodor.utils;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;
import android.util.DisplayMetrics;

import com.tmall.wireless.common.core.impl.TMConfigurationManager;

public class JKUAUtils {
    /**
     * Filled by the first getVersionInfo call. Later calls ignore their context, so rotating the
     * screen afterwards does not change the cached resolution. Access is not synchronized.
     */
    private static String VERSION_INFO;

    // 平台_版本_分辨率_ttid

    public static String getVersionInfo(Context context){
        if(VERSION_INFO == null) {
            // Format is platform_version_WxH_ttid. Version comes from the windvane GlobalConfig
            // and ttid from the selvodor one.
            VERSION_INFO = String.format("%s_%s_%s_%s", TMConfigurationManager.getInstance().getYaPlatform(),
                    GlobalConfig.getInstance().getAppVersion(),
                    getResolution(context),
                    com.taobao.selvodor.GlobalConfig.sTTID);
        }
        return VERSION_INFO;
    }

    public static String getResolution(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first, for example "1080x1920" in portrait. The values follow the
        // orientation at the time of the call.
        return String.format("%dx%d", dm.widthPixels, dm.heightPixels);
    }
}
