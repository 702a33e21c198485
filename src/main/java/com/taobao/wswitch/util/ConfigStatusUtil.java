/*
 * Tracks in-flight requests in a shared concurrent map from config key to enqueue time, so callers
 * can skip duplicates. enqueueIfAbsent returns false when the caller should go ahead: it has
 * claimed the key, or taken over an entry older than 10 s. It returns true when a live entry
 * exists. dequeue removes the entry when a request ends. isGroupNameEnqueuedAndValid checks a raw
 * group name against the same 10 s window.
 */
package com.taobao.wswitch.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import mtopsdk.common.util.TBSdkLog;

/**
 * 维护KEYCENTER请求状态,避免多次触发多次请求
 * 
 */
public class ConfigStatusUtil {
    /**
     * 正在请求中的配置及其入队时间(ms)
     */
    private static final ConcurrentMap<String, Long> runningConfigs = new ConcurrentHashMap<String, Long>();

    /**
     * 入队请求,检查是否有同type,name,version的config在排队中
     * 
     * @return true: 同类型的config已经在队列中
     */
    public static boolean enqueueIfAbsent(String type, String name, String version) {
        String configId = EntityHelper.getConfigKey(type, name, version);
        // An empty key returns false, so the caller goes ahead but nothing is recorded.
        if (StringUtils.isEmpty(configId)) {
            return false;
        }

        long now = System.currentTimeMillis();

        Long putResult = runningConfigs.putIfAbsent(configId, now);
        int timeout = 10000;
        // Example: an entry from 1,000 checked at 12,500 is 11,500 ms old, over 10,000, so it is
        // replaced and the method returns false; checked at 5,000 it returns true. replace only
        // succeeds if the old time is still there, so of two threads racing for a stale entry only
        // one gets false.
        if (putResult == null || ((now - putResult) > timeout && runningConfigs.replace(configId, putResult, now))) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("wswitch.ConfigStatusUtil",
                    new StringBuilder("[enqueueIfAbsent]ConfigStatusUtil.enqueueIfAbsent->false ;").append(" configId=")
                        .append(configId).append(", now=").append(now).append(", putResult:").append(putResult)
                        .append(", timeout:").append(timeout).append(", putResult:").append(putResult)
                        .append(", [(now - putResult)>timeout]=")
                        .append(((putResult == null || ((now - putResult) > timeout)))).append(", ThreadName:")
                        .append(Thread.currentThread().getName()).toString());
            }
            return false;
        } else {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("wswitch.ConfigStatusUtil", new StringBuilder(
                    "[enqueueIfAbsent]ConfigStatusUtil.enqueueIfAbsent->true ;").append(" configId=").append(configId)
                    .append(", ThreadName=").append(Thread.currentThread().getName()).toString());
            }
            return true;
        }
    }

    public static void dequeue(String type, String name, String version) {
        String configId = EntityHelper.getConfigKey(type, name, version);
        if (StringUtils.isEmpty(configId)) {
            return;
        }

        // Removes the entry no matter which caller added it.
        runningConfigs.remove(configId);
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d("wswitch.ConfigStatusUtil", new StringBuilder("[dequeue] configId=").append(" configId=")
                .append(configId).append(", ThreadName=").append(Thread.currentThread().getName()).toString());
        }
    }

    /**
     * 判断GroupName是否存在并在有效期内（10s）
     * 
     * @param group
     * @return
     */
    public static boolean isGroupNameEnqueuedAndValid(String group) {
        if (StringUtils.isBlank(group)) {
            return false;
        }

        // Looks up the group string directly as the key, not through EntityHelper.getConfigKey, so
        // it finds an entry only when a stored key equals the group name.
        Long enqueueTime = runningConfigs.get(group);
        if (enqueueTime != null) {
            long cTime = System.currentTimeMillis();
            // An entry exactly 10,000 ms old counts as expired and returns false.
            return (cTime - enqueueTime) < 1000 * 10;
        } else {
            return false;
        }
    }

}
