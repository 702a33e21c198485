/*
 * Supplies config values from the remote config center, and returns the caller's default when the
 * center has no value or an empty one.
 */
package com.taobao.selvodor;

import android.text.TextUtils;

import com.alibaba.aliweex.IConfigAdapter;
import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;

public class WXConfigAdapter implements IConfigAdapter {
    @Override
    public String getConfig(String section, String key, String defaultValue) {
        String config = JKOrangeConfigCenterUtil.getInstance().getConfig(section, key);
        if(!TextUtils.isEmpty(config)){
            return config;
        }
        return defaultValue;
    }
}
