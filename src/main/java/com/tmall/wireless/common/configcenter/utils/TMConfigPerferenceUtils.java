/*
 * Stores and reads the data version and client version of the config center in one private
 * SharedPreferences file, config_center_pref. A null context makes writes do nothing, and reads
 * then return the defaults 0 and empty string, the same values as when nothing was saved.
 */
package com.tmall.wireless.common.configcenter.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class TMConfigPerferenceUtils {

    /**
     * 保存当前客户端版本号和数据版本号.
     *
     * @param context       上下文
     * @param dataVersion   数据版本号
     * @param clientVersion 客户端版本号
     */
    public static void saveConfigInfo(Context context, long dataVersion, String clientVersion) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("config_center_pref",
                    Context.MODE_PRIVATE).edit();
            // Both keys go through one editor, so apply stores them together; apply updates the
            // in-memory values at once and writes to disk in the background.
            editor.putString("clientVersion", clientVersion);
            editor.putLong("dataVersion", dataVersion);
            editor.apply();
        }
    }

    /**
     * 获取数据版本号.
     *
     * @param context 上下文
     * @return 数据版本号
     */
    public static long getDataVersion(Context context) {
        if (context != null) {
            return context.getSharedPreferences("config_center_pref", Context.MODE_PRIVATE).
                    getLong("dataVersion", 0);
        }

        return 0;
    }

    /**
     * 获取客户端版本号.
     *
     * @param context 上下文
     * @return 客户端版本号
     */
    public static String getClientVersion(Context context) {
        if (context != null) {
            return context.getSharedPreferences("config_center_pref", Context.MODE_PRIVATE).
                    getString("clientVersion", "");
        }

        return "";
    }

    /**
     * 清空本地存储.
     *
     * @param context 上下文
     */
    public static void cleanAllPreference(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("config_center_pref",
                    Context.MODE_PRIVATE).edit();
            // clear removes every key in this file, so both getters fall back to their defaults
            // afterwards.
            editor.clear();
            editor.apply();
        }
    }
}
