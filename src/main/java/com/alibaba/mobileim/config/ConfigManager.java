/*
 * Keeps per-account configuration in a two-level in-memory map: account id, then config file name,
 * then JSON. The map is backed by the YWConfigs SharedPreferences, where each file is stored under
 * the account id joined to the file name. initConfig loads one account's entries from preferences
 * once. getSign, getConfigs and getConfig only read the map, so before initConfig or saveConfig
 * they return empty or null. saveConfig updates the map and writes the preference, and each stored
 * JSON is expected to hold a sign string and a data object.
 */
package com.alibaba.mobileim.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件管理类
 *
 * 实现配置文件缓存到SharedPreferences，配置读取，配置存储功能
 * 暂不支持配置清理
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";
    //以账号为key的map，值为以配置文件名为key的配置内容，配置文件名例如im.common(ConfigConstants.ConfigFileName)
    private static Map<String, HashMap<String, JSONObject>> configCache;

    /**
     * Accounts that are already loaded; initConfig returns early for these.
     */
    private static Map<String, Boolean> initCache;

    /**
     * 初始化配置文件，只初始化SharedPreferences中的配置
     *
     * @param userId 需要拉取的账号
     */
    public static synchronized void initConfig(String userId) {

        if (configCache == null) {
            configCache = new ConcurrentHashMap<>();
        }
        if (initCache == null) {
            initCache = new ConcurrentHashMap<>();
        }
        // saveConfig does not mark an account as loaded, so the first initConfig after it still
        // runs and replaces that account's map with what preferences hold.
        if (initCache.get(userId) != null && initCache.get(userId)) {
            return;
        }
        initCache.put(userId, true);
        Context context = SysUtil.sApp;
        SharedPreferences sharedPreferences = IMPrefsTools.getPreferences(context,
                ConfigConstants.CONFIG_SP_NAME);
        Map<String, ?> data = sharedPreferences.getAll();
        HashMap<String, JSONObject> configMap = new HashMap<>();
        for (Map.Entry<String, ?> item : data.entrySet()) {
            // Any key that begins with the account id is taken, and the rest of the key becomes
            // the file name; key u1im.common for account u1 loads file im.common. Values that fail
            // to parse as JSON are logged and skipped.
            if (item.getKey().startsWith(userId)) {
                String config = item.getKey().substring(userId.length());
                String info = (String) item.getValue();
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    configMap.put(config, jsonObject);
                } catch (JSONException e) {
                    WxLog.e(TAG, "initConfig failed:" + info);
                }
            }
        }

        configCache.put(userId, configMap);
    }

    /**
     * 获取配置文件的签名
     *
     * @param userId 需要查询的账号
     * @param file 配置文件ConfigConstants
     * @return 配置文件的签名
     */
    public static String getSign(String userId, String file) {
        if (configCache == null) {
            return "";
        }
        if (!configCache.containsKey(userId)) {
            return "";
        }
        if (configCache.get(userId).containsKey(file)) {
            JSONObject json = configCache.get(userId).get(file);
            String sign = "";
            try {
                // A stored JSON without sign gives the empty string, as does a missing cache,
                // account or file.
                sign = json.getString("sign");
            } catch (JSONException e) {
            }
            return sign;
        }
        return "";
    }

    /**
     * 获取某配置文件下所有的配置
     *
     * @param userId 需要查询的账号
     * @param file 配置文件ConfigConstants
     * @return 某配置文件下所有的配置
     */
    public static HashMap<String, String> getConfigs(String userId, String file) {
        HashMap<String, String> configs = null;
        if (configCache == null) {
            return configs;
        }
        if (!configCache.containsKey(userId)) {
            return configs;
        }
        if (configCache.get(userId).containsKey(file)) {
            JSONObject json = configCache.get(userId).get(file);
            try {
                // data is read as a string and parsed again, which works whether it is a nested
                // object or a JSON string. Each value is turned into a string, so 1 becomes "1".
                // With no data, or on any parse failure, the result is null rather than a partial
                // map.
                if (json.has("data")) {
                    configs = new HashMap<>();
                    JSONObject dataJson = new JSONObject(json.getString("data"));
                    Iterator<String> iterator = dataJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = dataJson.getString(key);
                        configs.put(key, value);
                    }
                }
            } catch (JSONException e) {
                configs = null;
            }
        }
        return configs;
    }

    /**
     * 获取指定配置文件下的指定配置
     *
     * @param userId 需要查询的账号
     * @param file 配置文件ConfigConstants
     * @param key 配置的key，取值范围ConfigKeys
     * @return 指定配置文件下的指定配置 {@link ConfigConstants.ConfigKeys}
     */
    public static String getConfig(String userId, String file, String key) {

        if(configCache == null){
            Log.e(TAG, "configCache null");
            return null;
        }
        // For {sign:"s", data:{enable_drawer:"1"}} saved as im.common, asking for enable_drawer
        // returns "1". Every miss logs which level was absent and returns null.
        if (configCache.containsKey(userId) && configCache.get(userId).containsKey(file)) {
            JSONObject json = configCache.get(userId).get(file);
            try {
                if (json.has("data")) {
                    JSONObject dataJson = new JSONObject(json.getString("data"));
                    if (dataJson.has(key)) {
                        return dataJson.getString(key);
                    } else {
                        WxLog.e(TAG, "No value for " + key);
                    }
                }
            } catch (JSONException e) {
                WxLog.e(TAG, e.getMessage(), e);
            }
        } else {
            if(!configCache.containsKey(userId)){
                WxLog.e(TAG, "configCache not contain " + userId + " " + key);
            }else {
                WxLog.e(TAG, "configCache not contain "+ file + " " + key + " " + configCache.get(userId).size());
            }
        }

        return null;
    }

    /**
     * 保存指定配置文件的配置
     *
     * @param userId 需要保存的账号
     * @param file 配置文件ConfigConstants
     * @param configs 配置的内容，如{sign:"xxxx", data: {TEST:"1"}}
     */
    public static synchronized void saveConfig(String userId, String file, JSONObject configs) {
        if (configCache == null) {
            configCache = new ConcurrentHashMap<>();
        }
        HashMap<String, JSONObject> head;
        if (configCache.containsKey(userId)) {
            head = configCache.get(userId);
        } else {
            head = new HashMap();
            configCache.put(userId, head);
        }
        // The map is updated before the preference write, and apply writes to disk asynchronously,
        // so getters see the new value at once.
        head.put(file, configs);
        SharedPreferences sp = IMPrefsTools.getPreferences(SysUtil.sApp,
                ConfigConstants.CONFIG_SP_NAME);
        sp.edit().putString(userId + file, configs.toString()).apply();
    }
}
