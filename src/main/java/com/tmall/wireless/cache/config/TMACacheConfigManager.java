/*
 * Reads the "tmall_cache" module from the config center once and keeps its first catalog entry,
 * parsed as JSON, in mJsonObj. The holder class builds the single instance on the first
 * getInstance call, and the constructor loads synchronously, so that first call waits for the read
 * and parse and logs the time taken when logging is on.
 */
package com.tmall.wireless.cache.config;

import com.taobao.diandian.util.TaoLog;

import com.tmall.wireless.common.configcenter.TMConfigCenterManager;
import com.tmall.wireless.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the global web dynamic cache configuration loaded from the config center.
 */

public class TMACacheConfigManager {

    /**
     * Stays null when the config center returns no list or the first entry is not valid JSON;
     * nothing reloads it after construction.
     */
    public JSONObject mJsonObj;

    public static TMACacheConfigManager getInstance() {
        return TMSingletonHolder.INSTANCE;
    }

    /**private constructor for singleton*/
    private TMACacheConfigManager() {
        long start = System.currentTimeMillis();
        updateWebConfigData();
        if(BaseConfig.printLog) {
            TaoLog.Loge("tma_cache_config", "webConfig init, updateWebConfigData finish! costTime= " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    /**
     * Update local config data from the ConfigCenter
     */
    private void updateWebConfigData() {
        ArrayList<String> dataList = TMConfigCenterManager.getInstance().getAllConfigDataByName("tmall_cache");
        if (BaseConfig.printLog) {
            TaoLog.Loge("tma_cache_config", "dataList =" + dataList);
        }
        if (dataList != null) {
            try {
                mJsonObj = new JSONObject(dataList.get(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * hold a singleton object
     */
    private static final class TMSingletonHolder {
        public static final TMACacheConfigManager INSTANCE = new TMACacheConfigManager();
    }

}
