/*
 * Starts the Orange config client in the prepare environment when EnvUtils reports a pre
 * environment, otherwise online, and subscribes it to the three groups listed in initGroups.
 */
package com.briretec.inspect.orange;

import com.briretec.inspect.utils.EnvUtils;
import com.taobao.selvodor.utils.OrangeInitUtils;
import com.taobao.orange.OConstant;

/**
 * Orange 初始化配置
 */
public class OrangeInitHelper {

    private static final String[] initGroups = new String[]{
            "selvodor_url_config",
            "url_white_list",
            "selvodor_webconfig",
    };

    public static void init() {
        // init orange
        OrangeInitUtils.init(EnvUtils.isPreEnv() ? OConstant.ENV.PREPARE : OConstant.ENV.ONLINE, initGroups);
    }
}
