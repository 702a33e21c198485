/*
 * Reads and writes string preferences in one fixed namespace through SharedPreferencesUtils, using
 * a static context that must be set first. Writes use apply, with commit as a fallback. Every read
 * and write catches Throwable, so a failure shows up only as a returned default or a value that
 * was not stored.
 */
package com.uc.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;

public final class PreferenceUtils {

    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    private final static String NAMESPACE_USER_PREF = "742099427c9ece241c1c25156affc4c8";
    public PreferenceUtils() {
    }

    public static void putStringValue(final String key, final String value) {
        putPref(mContext, NAMESPACE_USER_PREF, key, value);
    }

    public static String getStringValue(final String key, final String defaultValue) {
        return getPref(mContext, NAMESPACE_USER_PREF, key, defaultValue);
    }

    /**
     * A null preferences object or editor means nothing is written, and no error is reported.
     */
    private static void putPref(Context context, String prefName, String key, String value) {
        try {
            SharedPreferences pref = SharedPreferencesUtils.getSharedPreferences(context, prefName);
            SharedPreferences.Editor editor = null;

            if (pref != null) {
                editor = pref.edit();

                if (editor != null) {
                    editor.putString(key, value);
                    applySharedPreference(editor);
                }
            }
        } catch (Throwable e) {
        }
    }
    /**
     * apply SharedPreferences，失败时改用 commit
     *
     * @param editor 要提交的 editor
     */
    public static void applySharedPreference(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        try {
            // apply writes asynchronously; commit, tried only if apply throws, writes
            // synchronously on the calling thread.
            editor.apply();
        } catch (Throwable ignored) {
            editor.commit();
        }
    }


    private static String getPref(Context context, String prefName, String key, String defaultValue) {
        // Starts as the default, so a null preferences object or any thrown error returns the
        // default.
        String value = defaultValue;

        try {
            SharedPreferences pref = SharedPreferencesUtils.getSharedPreferences(context, prefName);

            if (pref != null) {
                value = pref.getString(key, defaultValue);
            }
        } catch (Throwable e) {
        }

        return value;
    }

    /**
     * Unlike the string methods, this takes its own context and namespace instead of mContext and
     * the fixed namespace.
     */
    public static boolean getBooleanValue(Context context, String prefName, String key, boolean defaultValue) {
        boolean value = defaultValue;

        try {
            SharedPreferences pref = SharedPreferencesUtils.getSharedPreferences(context, prefName);

            if (pref != null) {
                value = pref.getBoolean(key, defaultValue);
            }
        } catch (Throwable e) {
        }

        return value;
    }
}
