/*
 * Turns config center data into forms other utilities use. getFileConfig maps the fileware array
 * into TMConfigFile entries. getWhiteList gathers the keys of the level2 and level3 objects of the
 * whitelist object into a static cached list read by TMConfigNetworkUtils. getDefaultCDNUrl builds
 * a CDN address from the client version. Data is read from the TMConfigCenterManager singleton at
 * call time.
 */
package com.tmall.wireless.common.configcenter.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tmall.wireless.common.configcenter.TMConfigCenterManager;
import com.tmall.wireless.common.configcenter.file.TMConfigFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe  :配置信息的工具类.
 */
public final class TMConfigUtils {

    /**
     * Shared cache for getWhiteList; once it holds keys, later calls return it without reading the
     * config again.
     */
    private static List<String> whiteList = new ArrayList<>();

    /**
     * CDN的地址.
     */
    public static String cdnUrl;

    /**
     * 获取文件配置.
     *
     * @return 配置文件信息
     */
    public static List<TMConfigFile> getFileConfig() {
        // A new list is built on every call; it is empty when fileware is absent or has no
        // elements.
        List<TMConfigFile> fileList = new ArrayList<>();

        TMConfigFile config;
        JSONArray supportConfigs = TMConfigCenterManager.getInstance().getConfigDataArray("fileware");
        if (supportConfigs != null
                && supportConfigs.length() > 0) {
            JSONObject item;
            for (int index = 0; index < supportConfigs.length(); index++) {
                try {
                    item = (JSONObject) supportConfigs.get(index);
                    // Missing fields become defaults through the opt methods, giving an empty name
                    // or url and version 0; an element whose get throws JSONException is printed
                    // and skipped.
                    config = new TMConfigFile(item.optString("name"),
                            item.optString("url"),
                            item.optInt("version"));
                    fileList.add(config);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileList;
    }

    /**
     * key 在 level2 | level3 中都算
     *
     * @return 白名单
     */
    public static List<String> getWhiteList() {
        // When the config has no whitelist keys the list stays empty, so the lookup runs again on
        // the next call.
        if (whiteList == null
                || whiteList.isEmpty()) {
            // 获取白名单
            JSONObject whitelist = TMConfigCenterManager.getInstance().getConfigDataObject("whitelist");
            if (whitelist != null) {
                JSONObject level2 = whitelist.optJSONObject("level2");
                // Only the keys are collected, not their values; a missing level object adds
                // nothing, and a key present in both levels is added twice.
                Iterator<String> level2Iterator = level2 != null ? level2.keys() : new ArrayList<String>().iterator();
                while (level2Iterator.hasNext()) {
                    whiteList.add(level2Iterator.next());
                }

                JSONObject level3 = whitelist.optJSONObject("level3");
                Iterator<String> level3Iterator = level3 != null ? level3.keys() : new ArrayList<String>().iterator();
                while (level3Iterator.hasNext()) {
                    whiteList.add(level3Iterator.next());
                }
            }
        }

        // The static list itself is returned, so any change a caller makes to it alters the cache.
        return whiteList;
    }

    /**
     * 获取默认的CDN URL.
     *
     * @param context 上下文
     * @return 默认的CDN URL
     */
    public static String getDefaultCDNUrl(@NonNull Context context) {
        // For client version 1.2.3 the result is the fixed prefix followed by 1.2.3.json.
        return "https://cdn.example/source/conf-online-app-android-" +
                TMConfigPackageUtils.getClientVersion(context) + ".json";
    }
}
