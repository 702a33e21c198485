/*
 * Looks up remote configuration values from OrangeConfig by group and key, falling back to
 * defaults read from a JSON asset chosen by GlobalConfig.APP_ENVIRONMENT. Remote group maps are
 * cached in data, which is filled by the listener registered in init and on demand by getConfig
 * and getConfigs. defaultData is parsed once, on first need. Lookups prefer the cached remote
 * value and fall back to the asset default. The asset has the shape {"content": {group: {key:
 * value}}}.
 */
package com.taobao.selvodor.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.AHLog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JKOrangeConfigCenterUtil {
    private static final String DEFAULT_FILE_PATH_DAILY = "orange/daily_config_center.json";
    private static final String DEFAULT_FILE_PATH_ONLINE = "orange/online_config_center.json";
    private static final String DEFAULT_FILE_PATH_PRE = "orange/pre_config_center.json";
    private static final String KEY_GET_CONTENT = "content";
    private static final String TAG = "JKOrangeConfigCenterUtil";
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile JKOrangeConfigCenterUtil instance;
    /**
     * Asset defaults keyed by group and then by item; loaded lazily and never refreshed.
     */
    private Map<String, HashMap<String, String>> defaultData;
    private String defaultFilePath = DEFAULT_FILE_PATH_ONLINE;
    /**
     * Remote configs per group, in a synchronized map because the listener and the getters may run
     * on different threads. A null stored for a group counts as not yet fetched, so the next
     * lookup asks Orange again.
     */
    private Map<String, Map<String, String>> data = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

    public static JKOrangeConfigCenterUtil getInstance() {
        if (instance == null) {
            synchronized (JKOrangeConfigCenterUtil.class) {
                if (instance == null) {
                    instance = new JKOrangeConfigCenterUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Registers a listener for the given groups that replaces a group's cached map with Orange's
     * current configs on every update, then loads the asset defaults if they are not yet loaded.
     * The fromCache flag is only logged, so cached and fresh updates are handled alike.
     */
    public void init(final String[] orangeGroup) {
        OrangeConfig.getInstance().registerListener(orangeGroup, new OConfigListener() {
            public void onConfigUpdate(String groupName, Map<String, String> map) {
                boolean fromCache = Boolean.parseBoolean(map.get("fromCache"));
                AHLog.Logi(JKOrangeConfigCenterUtil.TAG, "onConfigUpdate: groupName=" + groupName + " fromCache=" + fromCache);
                Map<String, String> configs = OrangeConfig.getInstance().getConfigs(groupName);
                JKOrangeConfigCenterUtil.this.data.put(groupName, configs);
            }
        }, false);
        if (this.defaultData == null) {
            this.defaultData = getLocalDefaultConfigs();
        }
    }

    public String getCommonConfig(String key) {
        return getConfig("common_config", key);
    }

    /**
     * Resolution order is the cached remote map, then Orange (fetched and cached if missing), then
     * the asset default, then an empty string. A key present only in the asset returns the asset
     * value. A key present remotely with an empty value returns that empty value, since only null
     * is skipped.
     */
    public String getConfig(String orangeGroup, String key) {
        if (this.defaultData == null) {
            this.defaultData = getLocalDefaultConfigs();
        }
        if (this.data.get(orangeGroup) == null) {
            this.data.put(orangeGroup, OrangeConfig.getInstance().getConfigs(orangeGroup));
        }
        if (this.data.get(orangeGroup) != null && this.data.get(orangeGroup).get(key) != null) {
            return this.data.get(orangeGroup).get(key);
        }
        if (this.defaultData.get(orangeGroup) != null) {
            String defaultValue = this.defaultData.get(orangeGroup).get(key);
            // An asset key that is missing or has an empty value yields an empty string, never
            // null.
            return TextUtils.isEmpty(defaultValue) ? "" : defaultValue;
        }
        return "";
    }

    /**
     * Reads the whole environment asset and converts its content object into group maps. A missing
     * or unreadable asset gives an empty map. A parse error gives the groups converted before the
     * failure. Either way the result is never null.
     */
    private Map<String, HashMap<String, String>> getLocalDefaultConfigs() {
        Map<String, HashMap<String, String>> resultData = new HashMap<>();
        // Must run before the asset is opened, because defaultFilePath starts as the online path
        // and is switched only here.
        initDefaultFilePath();
        BufferedReader bufferedReader = null;
        StringBuilder result = new StringBuilder();
        AssetManager assetManager = GlobalConfig.getApplication().getAssets();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(this.defaultFilePath)));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Lines are joined without separators before parsing.
                result.append(line);
            }
        } catch (FileNotFoundException e) {
            AHLog.Loge(TAG, "getLocalDefaultConfigs failed, " + this.defaultFilePath + " File Not Found");
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception closeException) {
                    AHLog.Loge(TAG, "close BufferedReader failed : " + closeException.getMessage());
                }
            }
            return resultData;
            
        } catch (Exception e) {
            AHLog.Loge(TAG, "getLocalDefaultConfigs failed: " + e.getMessage());
            return resultData;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception closeException) {
                    AHLog.Loge(TAG, "close BufferedReader failed : " + closeException.getMessage());
                }
            }

        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(result.toString().trim());
            JSONObject contentObject = jsonObject.getJSONObject("content");
            Iterator<String> groupIterator = contentObject.keySet().iterator();

            while(groupIterator.hasNext()) {
                String groupName = groupIterator.next();
                JSONObject group = contentObject.getJSONObject(groupName);
                Iterator<String> itemIterator = group.keySet().iterator();
                HashMap<String, String> configData = new HashMap<>();

                while(itemIterator.hasNext()) {
                    String itemName = itemIterator.next();
                    // fastjson's getString gives the text form of non-string values, so 5 becomes
                    // "5".
                    String value = group.getString(itemName);
                    configData.put(itemName, value);
                }

                resultData.put(groupName, configData);
            }
        } catch (Exception e) {
            AHLog.Loge(TAG, "getLocalDefaultConfigs failed: " + e.getMessage());
        }

        return resultData;
    }

    /**
     * Maps DAILY and PREVIEW to their own assets; every other environment uses the online asset.
     */
    private void initDefaultFilePath() {
        if (GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.DAILY) {
            this.defaultFilePath = DEFAULT_FILE_PATH_DAILY;
        } else if (GlobalConfig.APP_ENVIRONMENT == GlobalConfig.AppEnvironment.PREVIEW) {
            this.defaultFilePath = DEFAULT_FILE_PATH_PRE;
        } else {
            this.defaultFilePath = DEFAULT_FILE_PATH_ONLINE;
        }

    }

    /**
     * Returns the group's whole remote map, fetching it from Orange when absent, otherwise the
     * asset defaults for the group, otherwise null. The map returned is the instance held in data
     * or defaultData, so changes a caller makes to it alter that cache.
     */
    public Map<String, String> getConfigs(String orangeGroup) {
        if (this.defaultData == null) {
            this.defaultData = getLocalDefaultConfigs();
        }

        if (null == this.data.get(orangeGroup)) {
            this.data.put(orangeGroup, OrangeConfig.getInstance().getConfigs(orangeGroup));
        }

        if (null != this.data.get(orangeGroup)) {
            return this.data.get(orangeGroup);
        } else {
            return this.defaultData.get(orangeGroup) != null ? this.defaultData.get(orangeGroup) : null;
        }
    }

    /**
     * True while no remote map is cached for the group; this does not fetch, so it stays true
     * until getConfig, getConfigs or the listener fills the entry.
     */
    public boolean isDataFromLocal(String orangeGroup) {
        return null == this.data.get(orangeGroup);
    }
}
