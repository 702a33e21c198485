/*
 * Stores and reads the config token string in the app's default SharedPreferences under one fixed
 * key.
 */
package com.taobao.wswitch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * 配置项相关Cache(使用SharedPreferences保存cache)
 * 
 */
public class ConfigCache {

    /**
     * 保存token
     * 
     * @param context 上下文对象
     * @param configToken token字符串
     */
    public static void saveConfigToken(Context context, String configToken) {
        // A null context or an empty token leaves the stored value as it was, so this method
        // cannot clear a saved token.
        if (context == null || StringUtils.isEmpty(configToken)) {
            return;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("configcontainer_token_1317593166", configToken);

        // apply(), available from API 9, writes to disk in the background; commit() on older
        // versions writes at once and blocks.
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    /**
     * 获得cache中的token
     * 
     * @param context 上下文对象
     * @return
     */
    public static String getConfigToken(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when the context is null or no token has been saved.
        return pref.getString("configcontainer_token_1317593166", null);
    }


}
