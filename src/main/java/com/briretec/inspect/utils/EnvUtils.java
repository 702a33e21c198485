/*
 * Tells whether the chosen business environment is a pre-release one, by its prefix.
 */
package com.briretec.inspect.utils;

import com.briretec.inspect.boot.AppConfig;

/**
 * 业务环境判断
 */
public class EnvUtils {

    /**
     * 预发环境：调试工具里选的业务环境为pre或pre_dev
     */
    public static boolean isPreEnv() {
        return AppConfig.getBizEnv().startsWith("pre");
    }
}
