package com.taobao.mobile.dipei.util;

import com.taobao.selvodor.GlobalConfig;

/**
 * Values built into the app's resources.
 */
public class BuiltConfig {

    public static String getString(int resId) {
        return GlobalConfig.getApplication().getString(resId);
    }
}
