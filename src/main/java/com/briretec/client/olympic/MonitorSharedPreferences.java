/*
 * Stores and reads single monitor settings in the private SharedPreferences file monitor_config.
 * The typed put or get is chosen from the runtime class of the value or of the default.
 */
package com.briretec.client.olympic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * define the key-value store for monitor.
 */

class MonitorSharedPreferences {
    private static final String FILE_NAME = "monitor_config";

    public static void setParam(Context context, String name, Object value) {
        // A null value returns before the file is opened, so it leaves any stored entry in place.
        if (value == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(name, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(name, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(name, (Long) value);
        }
        // apply() writes in the background. A value of any type other than the five handled above
        // leaves the editor empty, so nothing changes.
        editor.apply();
    }

    public static Object getParam(Context context, String name, Object defaultObj) {
        // A null name returns an empty string, whatever type the default has.
        if (name == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default decides the type read: an Integer default of 1000 calls getInt. A null
        // default, or one of another type, returns null.
        if (defaultObj instanceof String) {
            return sp.getString(name, (String) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return sp.getInt(name, (Integer) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            return sp.getBoolean(name, (Boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            return sp.getFloat(name, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return sp.getLong(name, (Long) defaultObj);
        }
        return null;
    }
}
