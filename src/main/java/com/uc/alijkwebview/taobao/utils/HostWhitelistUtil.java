/*
 * Reads a comma-separated host list from remote config and keeps it in a static list after the
 * first successful read, which later calls return. When the config is empty, missing or throws,
 * the method returns null and the next call tries again.
 */
package com.uc.alijkwebview.taobao.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.briretec.client.config.provider.ConfigHelper;
import com.taobao.diandian.util.AHLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Host白名单工具类
 * <p>
 * 用于管理WebView的Host白名单配置
 * </p>
 */
public final class HostWhitelistUtil {

    private static List<String> hostWhitelist;

    /**
     * 获取Host白名单
     *
     * @return Host白名单列表，如果未配置返回null
     */
    @Nullable
    public static List<String> getHostWhitelist() {
        // An empty cached list counts as not loaded and triggers a fresh read.
        if (hostWhitelist != null && hostWhitelist.size() > 0) {
            return hostWhitelist;
        }
        try {
            String hosts = ConfigHelper.getConfig("briretec_webconfig", "briretec_webview_host");
            if (!TextUtils.isEmpty(hosts)) {
                String[] hostList = hosts.split(",");
                if (hostList != null && hostList.length > 0) {
                    hostWhitelist = new ArrayList<>();
                    for (int i = 0; i < hostList.length; i++) {
                        // Each entry is trimmed, so "x, y" yields "x" and "y"; an inner empty
                        // entry, as in "x,,y", stays as an empty string.
                        hostWhitelist.add(hostList[i].trim());
                    }
                    return hostWhitelist;
                }
            }
        } catch (Exception e) {
            AHLog.Loge("JKUrlHostWhitelistUtil", "getHostWhitelist error: " + e.getMessage());
        }
        return null;
    }
}
