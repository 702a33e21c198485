package com.taobao.selvodor.monitor;

/**
 * 行为数据的公共结构：记录时间
 */
public class BaseMonitorInfo {
    // 记录时间，格式 yyyy-MM-dd HH:mm:ss + SSS
    public String timeStr;
}
