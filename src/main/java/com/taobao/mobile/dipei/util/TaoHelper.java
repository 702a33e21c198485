package com.taobao.mobile.dipei.util;

import com.taobao.selvodor.GlobalConfig;

/**
 * The app's version name, as the package manager gives it.
 */
public class TaoHelper {

    public static String getVersionName() {
        try {
            return GlobalConfig.getApplication().getPackageManager()
                    .getPackageInfo(GlobalConfig.getApplication().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
