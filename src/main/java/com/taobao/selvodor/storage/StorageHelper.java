/*
 * Gives static access to the app's SharedPreferences files and to a stored environment choice.
 * Most file names come from string resources, and search history gets one file per domain number.
 * The environment is saved as an enum ordinal, and getEnv falls back to a value derived from the
 * API base URL when nothing is stored.
 */
package com.taobao.selvodor.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.common.R;

public class StorageHelper {
    private final static String ENV = "env";
    private static final String ENV_KEY = "env_key";

    public static SharedPreferences getSavedECouponSharedPreferences() {
        return GlobalConfig.getApplication().getApplicationContext().getSharedPreferences(GlobalConfig.getApplication().getApplicationContext().getString(R.string.savedecoupon_storage_name), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getTakeoutSavedECouponSharedPreferences() {
        return GlobalConfig.getApplication().getApplicationContext().getSharedPreferences(GlobalConfig.getApplication().getApplicationContext().getString(R.string.takeout_savedecoupon_storage_name), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getUpdateSharedPreferences() {
        return GlobalConfig.getApplication().getApplicationContext().getSharedPreferences(GlobalConfig.getApplication().getApplicationContext().getString(R.string.update_storage_name), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getCommonSharedPreferences() {
        return GlobalConfig.getApplication().getApplicationContext().getSharedPreferences(GlobalConfig.getApplication().getApplicationContext().getString(R.string.common_storage_name), Context.MODE_PRIVATE);
    }

    /**
     * Each domain number gets its own file: domain 2 opens "ddt_headsearch_history_sp_2".
     */
    public static SharedPreferences getHeadSearchHistorySharedPreferences(int domain) {
        return GlobalConfig.getApplication().getApplicationContext().getSharedPreferences("ddt_headsearch_history_sp_" + domain, Context.MODE_PRIVATE);
    }

    /**
     * Stores the ordinal, so reordering AppEnvironment changes the meaning of values already
     * saved.
     */
    public static void storeEnv(GlobalConfig.AppEnvironment env) {
        Context c = GlobalConfig.getApplication().getApplicationContext();
        SharedPreferences sp = c.getSharedPreferences(ENV_KEY, c.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(ENV, env.ordinal());
        editor.apply();
    }

    /**
     * The URL checks run in order and a "wapa" match overrides a "waptest" one; with nothing
     * stored, a base URL containing "wapa" yields PREVIEW's ordinal. Any stored value takes
     * precedence over both.
     */
    public static int getEnv() {
        int env = GlobalConfig.AppEnvironment.ONLINE.ordinal();
        if (GlobalConfig.API_BASE_URL.indexOf("waptest") >= 0) {
            env = GlobalConfig.AppEnvironment.DAILY.ordinal();
        }
        if (GlobalConfig.API_BASE_URL.indexOf("wapa") >= 0) {
            env = GlobalConfig.AppEnvironment.PREVIEW.ordinal();
        }
        Context c = GlobalConfig.getApplication().getApplicationContext();
        SharedPreferences sp = c.getSharedPreferences(ENV_KEY, c.MODE_PRIVATE);
        return sp.getInt(ENV, env);
    }
}
