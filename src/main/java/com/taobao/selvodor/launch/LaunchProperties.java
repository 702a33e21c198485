/*
 * Reads launch settings once from the asset launch/launchConfig.properties into a Properties
 * object and offers typed getters, each of which falls back to a caller default and logs the key
 * with the value it returns.
 */
package com.taobao.selvodor.launch;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class LaunchProperties {
    private static final String TAG = "LaunchProperties";
    private static final String STRING_ARRAY_SEPARATOR = ";";

    private Properties mProp;

    public LaunchProperties(Context context) {
        mProp = new Properties();

        TimeTracker.getInstance().start("read LaunchProperties");
        InputStreamReader inputStreamReader = null;
        try{
            // When the asset cannot be opened, mProp stays empty and every getter returns its
            // default.
            InputStream inputStream = context.getAssets().open("launch/launchConfig.properties");
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            mProp.load(inputStreamReader);

            inputStreamReader.close();
        } catch (IOException e) {
            Log.e(TAG, "LaunchProperties read failed:" + e);
        }
        TimeTracker.getInstance().end("read LaunchProperties");
    }

    public String readString(String key, String defaultValue){
        String value = mProp.getProperty(key, defaultValue);
        Log.d(TAG, "readString:" + key + "=" + value);
        return value;
    }

    public String[] readStringArray(String key){
        // A missing key splits the empty string and yields a one-element array holding an empty
        // string, not an empty array; "a;b;" gives two elements because split drops trailing empty
        // strings.
        String[] values = mProp.getProperty(key, "").split(STRING_ARRAY_SEPARATOR);
        Log.d(TAG, "readStringArray:" + key + "=" + values);
        return values;
    }

    public int readInt(String key, int defaultValue){
        int value = defaultValue;
        try {
            // The default is turned into text and parsed back, so an absent key yields the
            // default; a value like "12x" throws, is logged, and the default is kept.
            value = Integer.parseInt(mProp.getProperty(key, "" + defaultValue));
        } catch (NumberFormatException e) {
            Log.e(TAG, "LaunchProperties readInt failed:" + key);
        }
        Log.d(TAG, "readInt:" + key + "=" + value);
        return value;
    }

    public long readLong(String key, long defaultValue){
        long value = defaultValue;
        try {
            value = Long.parseLong(mProp.getProperty(key, "" + defaultValue));
        } catch (NumberFormatException e) {
            Log.e(TAG, "LaunchProperties readLong failed:" + key);
        }
        Log.d(TAG, "readLong:" + key + "=" + value);
        return value;
    }

    public boolean readBoolean(String key, boolean defaultValue){
        // parseBoolean has no failure path: only a case-insensitive "true" gives true, so a
        // present but misspelled value yields false even when the default is true.
        boolean value = Boolean.parseBoolean(mProp.getProperty(key, "" + defaultValue));
        Log.d(TAG, "readBoolean:" + key + "=" + value);
        return value;
    }

    public double readDouble(String key, double defaultValue){
        double value = defaultValue;
        try {
            value = Double.parseDouble(mProp.getProperty(key, "" + defaultValue));
        } catch (NumberFormatException e) {
            Log.e(TAG, "LaunchProperties readDouble failed:" + key);
        }
        Log.d(TAG, "readDouble:" + key + "=" + value);
        return value;
    }
}
