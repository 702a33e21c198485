/*
 * Reads and writes string settings in named preference files obtained through
 * SharedPreferencesUtils from the static mContext. Any failure is swallowed: a put then writes
 * nothing and a get returns the caller's default.
 */
package com.uc.tinker.upgrade.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;

/**
 * 读取和存储应用的设置信息
 *
 */
public final class SharedPrefsHelper {
    /**
     * Must be assigned before the first get or put, because both pass it straight to
     * SharedPreferencesUtils.
     */
    public static Context mContext;

    /**
     * tag names the preference file; a null settings object or editor ends the call without
     * writing.
     */
    public static void putStringValue(String tag, String key, String value) {
        try {
            SharedPreferences settings = SharedPreferencesUtils.getSharedPreferences(mContext, tag);
            if (null == settings) {
                return;
            }
            SharedPreferences.Editor editor = settings.edit();
            if (null == editor) {
                return;
            }
            editor.putString(key, value);
            applySharedPreference(editor);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defValue when settings are null or any Throwable occurs, so callers never see an
     * exception.
     */
    public static String getStringValue(String tag, String key, String defValue) {
        try {
            SharedPreferences settings = SharedPreferencesUtils.getSharedPreferences(mContext, tag);
            if (null != settings) {
                return settings.getString(key, defValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @SuppressLint({"ApplySharedPref", "ObsoleteSdkInt"})
    private static void applySharedPreference(SharedPreferences.Editor editor) {
        if (null == editor) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                editor.apply();
            } catch (Throwable e) {
                editor.commit();
            }
        } else {
            editor.commit();
        }
    }
}
