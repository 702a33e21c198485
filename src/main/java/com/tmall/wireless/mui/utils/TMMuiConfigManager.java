/*
 * Holds one static GetDynaConfigHelper and returns the dynamic Mui configuration JSON through it,
 * or null while no helper has been set.
 */
package com.tmall.wireless.mui.utils;

import org.json.JSONObject;

/**
 * 天猫Mui动态配置管理
 */

public class TMMuiConfigManager {

    public interface GetDynaConfigHelper{
        JSONObject getDynaMuiConfig();
    }

    private static GetDynaConfigHelper getDynaConfigHelper;

    public static void setDynaConfigHelper(GetDynaConfigHelper dynaConfigHelper) {
        getDynaConfigHelper = dynaConfigHelper;
    }

    /**
     * Callers must handle null, both before setDynaConfigHelper runs and whenever the helper
     * itself returns null.
     */
    public static JSONObject getDynaMuiConfig() {
        if (getDynaConfigHelper != null) {
            return getDynaConfigHelper.getDynaMuiConfig();
        }
        return null;
    }
}
