package com.taobao.wswitch.constant;

public class ConfigConstant {
    /** How long a synchronised config group stays fresh when it names no sync period (ms). */
    public static final long LOCAL_CONFIG_CACHE_TIME = 24 * 60 * 60 * 1000L;
    /** How long a token stays valid when the register answer names no time (ms). */
    public static final long LOCAL_TOKEN_CACHE_TIME = 7 * 24 * 60 * 60 * 1000L;
}
