package com.briretec.behavior.x.config;

import com.taobao.orange.OrangeConfig;

/**
 * Whether behaviour data is collected: on, unless the Orange group "behavior_x" sets "collect" to "false".
 */
public class ConfigManager {
    private static final String ORANGE_GROUP = "behavior_x";

    public static boolean shouldCollect() {
        return !"false".equals(OrangeConfig.getInstance().getConfig(ORANGE_GROUP, "collect", "true"));
    }
}
