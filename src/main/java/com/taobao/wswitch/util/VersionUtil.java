/*
 * Treats a cached ValidConfig as stale once more time has passed since its last update than its
 * sync period, or than LOCAL_CONFIG_CACHE_TIME when that period is null or not positive.
 */
package com.taobao.wswitch.util;

import com.taobao.wswitch.constant.ConfigConstant;
import com.taobao.wswitch.model.ValidConfig;

public class VersionUtil {
    /**
     * 版本信息校验
     */
    public static boolean isCurVersionMiss(ValidConfig config) {
        return isCurVersionMiss(config.getLastUpdateTime(), System.currentTimeMillis(), config.getSyncPeriod() == null || config.getSyncPeriod() <= 0 ? ConfigConstant.LOCAL_CONFIG_CACHE_TIME : config.getSyncPeriod());
    }

    public static boolean isCurVersionMiss(long lastSynTime, long now, long proSynPeriod) {
        return (now - lastSynTime) > proSynPeriod;
    }
}
