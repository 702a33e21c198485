/*
 * Maps the public fields of Config that carry a ConfigKey annotation onto entries of the private
 * CONFIG preferences file. syncFromConfigCenter fetches one remote switch group and hands it to
 * syncParse, which converts each value by field type and writes it to preferences. readConfig
 * later rebuilds a Config from those preferences, field by field, through
 * setFieldFromSharedPreferences. The static sConfig holds the last Config built, so synced values
 * appear there only after a fresh read.
 */
package com.taobao.selvodor.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.DeviceIDManager;
import com.taobao.mobile.dipei.util.GetAppKeyFromSecurity;
import com.taobao.mobile.dipei.util.StringParseUtil;
import com.taobao.mobile.dipei.util.TaoHelper;
import com.taobao.wswitch.business.ConfigContainer;

import java.lang.reflect.Field;

import mtopsdk.mtop.global.SDKConfig;

public class ConfigReader {

    public static final String CONFIG = "CONFIG";
    private static final boolean CONFIG_FROM_NET = true;
    private static final String NULL_STRING = "@NULL";
    private static final String LOG_TAG = "ConfigReader";

    public final static String PUSH_SWITCHER = "true";// 消息推送开关
    public final static String PUSH_INTERVAL = "3600";// 推送频率
    public final static String DNS_EXPIRE_INTERVA = "86400";// DNS有效期

    private static final String CONFIG_GROUP_NAME = "android_taodiandian_standalone";

    private static volatile Config sConfig;

    private Context context;
    private int mMsg;
    private Handler mHandler;

    /**
     * Reads the stored preferences straight away and replaces sConfig, so building a reader after
     * a sync picks up the synced values.
     */
    public ConfigReader(Context context, Handler handler, int msg) {
        this.context = context;
        this.mHandler = handler;
        this.mMsg = msg;

        sConfig = readConfig(context);
    }

    /**
     * Turns a percentage into a random boolean. Any value other than true or false (in any case)
     * is parsed as an int, and the result is "true" when TaoHelper.getRandom(100) is below it. For
     * "30", a draw of 12 gives "true" and a draw of 57 gives "false". null is returned as is, and
     * a value whose parsing throws comes back unchanged.
     */
    private String dealWithConfig(String value) {
        if (value != null) {
            try {
                if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value)) {
                    int proValue = StringParseUtil.parseInt(value);
                    if (TaoHelper.getRandom(100) < proValue) {
                        value = "true";
                    } else {
                        value = "false";
                    }
                }
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Builds the snapshot from the application context on first use; after that it returns the
     * same object until the constructor replaces it.
     */
    public static Config getConfig() {
        if (sConfig == null) {
            sConfig = readConfig(GlobalConfig.getApplication().getApplicationContext());
        }
        return sConfig;
    }

    /**
     * Starts from a new Config, so a key missing from preferences keeps the field's initial value;
     * a null context returns only those initial values.
     */
    private static Config readConfig(Context context) {
        Config config = new Config();
        if (context == null)
            return config;
        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        Field[] fields = Config.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            setFieldFromSharedPreferences(config, fields[i], sp);
        }
        return config;
    }

    /**
     * 将config-中心获取的配置解析并保存
     */
    public static void syncFromConfigCenter(Context context) {
        String mAppKey = GetAppKeyFromSecurity.getAppKey(0);
        String mDeviceId = DeviceIDManager.getInstance().getLocalDeviceID(context);
        String mAppVersion = SDKConfig.getInstance().getGlobalAppVersion();
        String[] mConfigKeys = {
                CONFIG_GROUP_NAME,
        };
        ConfigContainer configContainer = ConfigContainer.getInstance();
        // init must run before getConfigByGroupName. Only CONFIG_GROUP_NAME is requested, and a
        // null group leaves the preferences untouched.
        configContainer.init(mAppKey, mDeviceId, mAppVersion, context, true, mConfigKeys);
        com.taobao.wswitch.model.Config config = configContainer.getConfigByGroupName(CONFIG_GROUP_NAME);
        if (config != null) {
            // The Config returned by syncParse is discarded; its values persist only through the
            // preferences.
            syncParse(context, config);
        }
    }

    /**
     * 解析
     */
    public static Config syncParse(Context context, com.taobao.wswitch.model.Config source) {
        // Builds a fresh Config from the remote group and mirrors every annotated field into
        // CONFIG through a single editor.
        Field[] fields = Config.class.getFields();
        Config config = new Config();
        SharedPreferences.Editor editor = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit();
        for (Field field : fields) {
            ConfigKey configKey = field.getAnnotation(ConfigKey.class);
            if (configKey == null) {
                continue;
            }
            String key = configKey.key();
            if (key == null) {
                continue;
            }
            String value = source.getVal(key);
            // A key absent from the remote group is deleted from preferences, so the next
            // readConfig falls back to the field's initial value.
            if (value == null) {// 设为空值
                editor.remove(key);
            } else {
                Class<?> clazz = field.getType();
                try {
                    // Byte, short, char and int fields all go through setInt and putInt, with 0
                    // passed as the parse fallback.
                    if (clazz == int.class || clazz == Integer.class || clazz == short.class
                            || clazz == Short.class || clazz == char.class || clazz == Character.class
                            || clazz == byte.class || clazz == Byte.class) {
                        field.setInt(config, StringParseUtil.parseInt(value, 0));
                        editor.putInt(key, StringParseUtil.parseInt(value, 0));
                    } else if (clazz == long.class || clazz == Long.class) {
                        field.setLong(config, StringParseUtil.parseLongValue(value, 0L));
                        editor.putLong(key, StringParseUtil.parseLongValue(value, 0L));
                    } else if (clazz == float.class || clazz == Float.class || clazz == double.class
                            || clazz == Double.class) {
                        // Stored with putFloat, so a double loses precision in preferences;
                        // setFieldFromSharedPreferences reads it back with getFloat.
                        field.setDouble(config, StringParseUtil.parseDoubleValue(value, 0.0d));
                        editor.putFloat(key, (float) StringParseUtil.parseDoubleValue(value, 0.0d));
                    } else if (clazz == boolean.class || clazz == Boolean.class) {
                        // Only the exact lower-case "true" yields true; "TRUE" or "1" become
                        // false.
                        field.setBoolean(config, "true".equals(value));
                        editor.putBoolean(key, "true".equals(value));
                    } else if (clazz == String.class) {
                        // The marker "@NULL" becomes a real null before it is set and stored.
                        if (NULL_STRING.equals(value)) {
                            value = null;
                        }
                        field.set(config, value);
                        editor.putString(key, value);
                    } else {
                        TaoLog.Logw("ConfigReader", "未知类型: " + clazz + ", " + key);
                    }
                } catch (Exception e) {
                }
            }
        }
        // All changes are applied together, and the write happens asynchronously. A field whose
        // reflection call throws is skipped without stopping the others.
        editor.apply();
        return config;
    }

    /**
     * 获取config属性设置
     */
    public static void setFieldFromSharedPreferences(Config config, Field field,
                                                     SharedPreferences sp) {
        ConfigKey configKey = field.getAnnotation(ConfigKey.class);
        if (configKey == null) {
            return;
        }
        String key = configKey.key();
        if (key == null) {
            return;
        }
        Class<?> clazz = field.getType();
        try {
            if (clazz == int.class || clazz == Integer.class || clazz == short.class
                    || clazz == Short.class || clazz == char.class || clazz == Character.class
                    || clazz == byte.class || clazz == Byte.class) {
                // The field's current value is the default, so a missing key leaves the field as
                // it was.
                field.setInt(config, sp.getInt(key, field.getInt(config)));
            } else if (clazz == long.class || clazz == Long.class) {
                field.setLong(config, sp.getLong(key, field.getLong(config)));
            } else if (clazz == float.class || clazz == Float.class || clazz == double.class
                    || clazz == Double.class) {
                field.setDouble(config, sp.getFloat(key, field.getFloat(config)));
            } else if (clazz == boolean.class || clazz == Boolean.class) {
                field.setBoolean(config, sp.getBoolean(key, field.getBoolean(config)));
            } else if (clazz == String.class) {
                field.set(config, sp.getString(key, (String) field.get(config)));
            } else {
                // Field types outside these groups are logged and left unchanged.
                TaoLog.Logw("ConfigReader", "未知类型: " + clazz + ", " + key);
            }
        } catch (Exception e) {
        }
    }

}
