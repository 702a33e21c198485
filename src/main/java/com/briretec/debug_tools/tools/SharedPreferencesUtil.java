/*
 * Static helpers that read, write, remove and clear typed values in named SharedPreferences files,
 * each opened in private mode through GlobalConfig's application. Every overload without a file
 * name forwards to its file-name overload with DEFAULT_FILE_NAME. A write opens the file, gets an
 * editor, stages one value or a map, and persists through applySharedPreference, which commits
 * synchronously; removeValue, clear, save and the syncCommit branch of putLongValue call commit
 * directly. The getters and single-value setters catch any Throwable and log it under TAG,
 * returning the caller's default on reads. removeValue, clear, save and putStringValues open the
 * file before their try block, so a failure while opening reaches the caller.
 */
package com.briretec.debug_tools.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.diandian.util.AHLog;

import java.util.Iterator;
import java.util.Map;

/**
 *对SharedPreferences 进行了简单的封装
 *
 */
public class SharedPreferencesUtil {
    private static final String TAG = "SharedPreferencesUtil";

    /**
     * Preferences file used by every overload that takes no file name, so the short and long forms
     * of a method share one store only when this name is passed.
     */
    public static final String DEFAULT_FILE_NAME = "debug_tools_pref";

    public static void putStringValue(String key, String value) {
        putStringValue(DEFAULT_FILE_NAME, key, value);
    }

    public static String getStringValue(String key, String defaultValue) {
        return getStringValue(DEFAULT_FILE_NAME, key, defaultValue);
    }

    /**
     * A null preferences object or null editor makes this a no-op; otherwise the string is staged
     * and written through applySharedPreference before returning.
     */
    public static void putStringValue(String fileName, String key, String value) {
        try {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putString(key, value);
                    applySharedPreference(editor);
                }
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "putStringValue", e);
        }
    }

    /**
     * Returns defaultValue in three cases: the key is absent, the file cannot be opened, or
     * reading throws, for example a ClassCastException when the key holds a non-string value.
     */
    public static String getStringValue(String fileName, String key, String defaultValue) {
        try {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                return preferences.getString(key, defaultValue);
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "getStringValue", e);
        }
        return defaultValue;
    }

    public static void putBooleanValue(String key, boolean value) {
        putBooleanValue(DEFAULT_FILE_NAME, key, value);
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return getBooleanValue(DEFAULT_FILE_NAME, key, defaultValue);
    }

    public static void putBooleanValue(String fileName, String key, boolean value) {
        try {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putBoolean(key, value);
                    applySharedPreference(editor);
                }
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "putBooleanValue", e);
        }
    }

    /**
     * Same fallback rules as getStringValue; a key written with putIntValue or putStringValue
     * makes getBoolean throw, and the default is returned after logging.
     */
    public static boolean getBooleanValue(String fileName, String key, boolean defaultValue) {
        try {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                return preferences.getBoolean(key, defaultValue);
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "getBooleanValue", e);
        }
        return defaultValue;
    }

    public static void putLongValue(String key, long value) {
        putLongValue(DEFAULT_FILE_NAME, key, value);
    }

    public static long getLongValue(String key, long defaultValue) {
        return getLongValue(DEFAULT_FILE_NAME, key, defaultValue);
    }

    /**
     * Uses the non-forced branch, which still commits synchronously because applySharedPreference
     * calls commit.
     */
    public static void putLongValue(String fileName, String key, long value) {
        putLongValue(fileName, key, value, false);
    }

    /**
     * syncCommit selects a direct commit, otherwise applySharedPreference runs, and that also
     * commits, so both branches write before returning; the boolean result of commit is dropped in
     * either case.
     */
    @SuppressLint("ApplySharedPref")
    public static void putLongValue(String fileName, String key, long value, boolean syncCommit) {
        try {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putLong(key, value);
                    if (syncCommit) {
                        editor.commit();
                    } else {
                        applySharedPreference(editor);
                    }
                }
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "putLongValue", e);
        }
    }

    /**
     * Forces the syncCommit branch of the four-argument putLongValue.
     */
    public static void putLongValueSync(String fileName, String key, long value) {
        putLongValue(fileName, key, value, true);
    }

    public static long getLongValue(String fileName, String key, long defaultValue) {
        try {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                return preferences.getLong(key, defaultValue);
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "getLongValue", e);
        }
        return defaultValue;
    }

    public static void putIntValue(String key, int value) {
        putIntValue(DEFAULT_FILE_NAME, key, value);
    }

    public static int getIntValue(String key, int defaultValue) {
        return getIntValue(DEFAULT_FILE_NAME, key, defaultValue);
    }

    public static void putIntValue(String fileName, String key, int value) {
        try {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putInt(key, value);
                    applySharedPreference(editor);
                }
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "putIntValue", e);
        }
    }

    /**
     * Stored ints and longs are separate types in SharedPreferences, so reading a key written by
     * putLongValue throws ClassCastException here and yields defaultValue after logging.
     */
    public static int getIntValue(String fileName, String key, int defaultValue) {
        try {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                return preferences.getInt(key, defaultValue);
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "getIntValue", e);
        }
        return defaultValue;
    }

    public static void putFloatValue(String key, float value) {
        putFloatValue(DEFAULT_FILE_NAME, key, value);
    }

    public static float getFloatValue(String key, float defaultValue) {
        return getFloatValue(DEFAULT_FILE_NAME, key, defaultValue);
    }

    public static void putFloatValue(String fileName, String key, float value) {
        try {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putFloat(key, value);
                    applySharedPreference(editor);
                }
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "putFloatValue", e);
        }
    }

    /**
     * Falls back to defaultValue under the same rules as the other getters.
     */
    public static float getFloatValue(String fileName, String key, float defaultValue) {
        try {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                return preferences.getFloat(key, defaultValue);
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "getFloatValue", e);
        }
        return defaultValue;
    }

    public static void removeValue(String key) {
        removeValue(DEFAULT_FILE_NAME, key);
    }

    /**
     * Only the edit and commit are guarded by the try; removing a key that is not present still
     * commits and leaves the file unchanged.
     */
    @SuppressLint("ApplySharedPref")
    public static void removeValue(String fileName, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            try {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (editor != null) {
                    editor.remove(key);
                    editor.commit();
                }
            } catch (Throwable e) {
                AHLog.Loge(TAG, "removeValue", e);
            }
        }
    }

    public static void clear() {
        clear(DEFAULT_FILE_NAME);
    }

    /**
     * Removes every key in the named file and commits at once; other preference files are
     * untouched.
     */
    @SuppressLint("ApplySharedPref")
    public static void clear(String fileName) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            try {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (editor != null) {
                    editor.clear();
                    editor.commit();
                }
            } catch (Throwable e) {
                AHLog.Loge(TAG, "clear", e);
            }
        }
    }

    /**
     * false covers both an absent key and a failure to open or read the file, so callers cannot
     * tell the two apart.
     */
    public static boolean isExistKey(String fileName, String key) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(fileName);
            if (sharedPreferences != null) {
                return sharedPreferences.contains(key);
            }
        } catch (Throwable e) {
            AHLog.Loge(TAG, "isExistKey", e);
        }
        return false;
    }

    /**
     * Stages no changes before committing, so it adds nothing to the file's contents.
     */
    @SuppressLint("ApplySharedPref")
    public static void save(String fileName) {
        SharedPreferences sharedPreferences = getSharedPreferences(fileName);
        if (sharedPreferences != null) {
            try {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (editor != null) {
                    editor.commit();
                }
            } catch (Throwable e) {
                AHLog.Loge(TAG, "save", e);
            }
        }
    }

    /**
     * Does nothing for a null or empty map. All entries go onto one editor and are written by a
     * single commit, so an exception while staging leaves the file as it was; an entry with a null
     * value removes its key, as putString does with null.
     */
    public static void putStringValues(String fileName, Map<String, String> map) {
        if (map != null && map.size() > 0) {
            SharedPreferences preferences = getSharedPreferences(fileName);
            if (preferences != null) {
                try {
                    SharedPreferences.Editor editor = preferences.edit();
                    // Returns without logging when no editor is available.
                    if (editor == null) {
                        return;
                    }

                    Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, String> entry = iter.next();
                        editor.putString(entry.getKey(), entry.getValue());
                    }
                    applySharedPreference(editor);
                } catch (Throwable e) {
                    AHLog.Loge(TAG, "putStringValues", e);
                }
            }
        }
    }

    /**
     * Shared persistence step for the put methods and putStringValues; a null editor is ignored.
     */
    @SuppressLint({ "ApplySharedPref", "ObsoleteSdkInt" })
    public static void applySharedPreference(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        // Writes synchronously.
        editor.commit();
    }

    /**
     * GlobalConfig.getApplication must return a non-null application before any helper runs; the
     * same fileName always reaches the same store.
     */
    public static SharedPreferences getSharedPreferences(String fileName) {
        return GlobalConfig.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
