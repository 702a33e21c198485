/*
 * Public fields, set directly with no setters. The user id is a primitive long, so it reads 0 when
 * unset.
 */
package com.taobao.selvodor.monitor.business;

import com.taobao.selvodor.monitor.network.model.ApiInData;

/**
 * 监控日志上报参数（mtop.briretec.monitor.log.sendMonitorLog）
 */
public class MonitorInData extends ApiInData {
    public String business;
    public String module;
    public String content;
    public long tbUserId;
    public String tbUserNick;
    public String manager;
    public String appName;
    public String network;
}
