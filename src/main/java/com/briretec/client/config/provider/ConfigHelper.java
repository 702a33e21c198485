/*
 * Reads one config value by group and key through the JKOrangeConfigCenterUtil singleton and
 * returns it unchanged.
 */
package com.briretec.client.config.provider;

import com.taobao.selvodor.utils.JKOrangeConfigCenterUtil;

/**
 * 读取远程配置（Orange，缺省取本地默认配置）
 */
public class ConfigHelper {

    public static String getConfig(String group, String key) {
        return JKOrangeConfigCenterUtil.getInstance().getConfig(group, key);
    }
}
