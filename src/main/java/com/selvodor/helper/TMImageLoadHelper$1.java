package com.selvodor.helper;

import com.tmall.wireless.mui.utils.TMMuiConfigManager;

import org.json.JSONObject;

/**
 * Config stub that ignores group and key. String lookups return null, and boolean lookups return
 * the given default.
 */
final class TMImageLoadHelper$1 implements TMMuiConfigManager.GetDynaConfigHelper {

    TMImageLoadHelper$1() {
    }

    public String getStringSwitch(String group, String key, String defaultValue) {
        return null;
    }

    public boolean getSwitch(String group, String key, boolean defaultValue) {
        return defaultValue;
    }

    public String getStringConfig(String group, String key) {
        return null;
    }

    public boolean getConfig(String key, boolean defaultValue, String group) {
        return defaultValue;
    }

    public JSONObject getDynaMuiConfig() {
        return null;
    }
}
