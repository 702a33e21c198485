/*
 * A mutable pair. retryTimes starts at 0 for a new task.
 */
package com.taobao.selvodor.monitor.manager;

import com.taobao.selvodor.monitor.business.MonitorInData;

/**
 * 一次待上报的监控日志及其已重试次数
 */
public class CommitTask {
    public MonitorInData inData;
    public int retryTimes;
}
