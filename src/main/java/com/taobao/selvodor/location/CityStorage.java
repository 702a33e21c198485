/*
 * Keeps one city, the chosen or located city, in a private SharedPreferences file whose name and
 * keys come from string resources read through GlobalConfig's application context. setCity writes
 * the five fields one at a time through private setters, and getCity builds a fresh CityInfo from
 * the same keys; both are synchronized on the instance. Coordinates are saved as strings and read
 * back through parseDoubleValue, which falls back to a default. getInstance gives a lazily created
 * shared instance, though the constructor is also public, and mHasTipWaimaiDistance is an
 * in-memory flag that only clearState resets.
 */
package com.taobao.selvodor.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.in.portal.R;
import com.taobao.diandian.util.AHLog;

/**
 * 记录当前用户选择的城市和定位的城市的类
 */
public class CityStorage {
    static final String TAG = "CityStorage";

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private static volatile CityStorage sCityStorage;

    /**
     * The shared preference of saved city
     */
    private SharedPreferences mCityPref;

    /**
     * Held in memory only and never written to preferences, so it starts false again in each new
     * instance or process.
     */
    public boolean mHasTipWaimaiDistance = false;

    public void clearState() {
        // Resets only the tip flag; the saved city in preferences is kept.
        mHasTipWaimaiDistance = false;
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * class lock, makes two threads racing on the first call create only one instance.
     */
    public static CityStorage getInstance() {
        if (sCityStorage == null)
            synchronized (CityStorage.class) {
                if (sCityStorage == null)
                    sCityStorage = new CityStorage();
            }

        return sCityStorage;
    }

    public CityStorage() {
        // Reads the file name from a string resource, so GlobalConfig's application must be set
        // before the first instance is made.
        mCityPref = GlobalConfig.getApplication().getApplicationContext().getSharedPreferences(
                GlobalConfig.getApplication().getApplicationContext().getString(R.string.save_city_pref),
                Context.MODE_PRIVATE);
    }

    public static class CityInfo {
        public String cityId;
        public String cityName;
        public boolean manual;
        public double posx;
        public double posy;

        public CityInfo(String id, String name, boolean manual, double posx, double posy) {
            this.cityId = id;
            this.cityName = name;
            this.manual = manual;
            this.posx = posx;
            this.posy = posy;
        }
    }

    /**
     * A null info leaves the saved city untouched. The five fields are written as separate applied
     * edits.
     */
    public synchronized void setCity(CityInfo info) {
        if (info == null)
            return;
        setCityId(info.cityId);
        setCityName(info.cityName);
        setCityIsManual(info.manual);
        setPosx(info.posx);
        setPosy(info.posy);
    }

    /**
     * Fields never saved come back as null id and name, manual false, and coordinates 0.
     */
    public synchronized CityInfo getCity() {
        return new CityInfo(getCityId(), getCityName(), isManual(), getPosx(), getPosy());
    }

    private void setCityId(String cityId) {
        savePrefString(GlobalConfig.getApplication().getApplicationContext().getString(R.string.save_cityid_keyname),
                cityId);
    }

    private void setCityName(String cityName) {
        savePrefString(
                GlobalConfig.getApplication().getApplicationContext().getString(R.string.save_cityname_keyname),
                cityName);
    }

    /**
     * The flag is stored as a native boolean, unlike the coordinates, so isManual reads it back
     * with getBoolean and a default of false.
     */
    private void setCityIsManual(boolean isManual) {
        SharedPreferences.Editor mEditor = mCityPref.edit();
        mEditor.putBoolean(
                GlobalConfig.getApplication().getApplicationContext().getString(R.string.save_cityname_manual),
                isManual);
        mEditor.apply();
    }

    /**
     * String.valueOf keeps the double's digits, so 120.15 is stored as "120.15" and parsed back to
     * 120.15 by getPosx.
     */
    private void setPosx(double posx) {
        savePrefString(GlobalConfig.getApplication().getApplicationContext().getString(R.string.save_city_posx),
                String.valueOf(posx));
    }

    private void setPosy(double posy) {
        savePrefString(GlobalConfig.getApplication().getApplicationContext().getString(R.string.save_city_posy),
                String.valueOf(posy));
    }

    private String getCityName() {
        return mCityPref.getString(
                GlobalConfig.getApplication().getApplicationContext().getString(R.string.save_cityname_keyname),
                null);
    }

    private String getCityId() {
        return mCityPref.getString(
                GlobalConfig.getApplication().getApplicationContext().getString(R.string.save_cityid_keyname),
                null);
    }

    private boolean isManual() {
        return mCityPref.getBoolean(
                GlobalConfig.getApplication().getApplicationContext().getString(R.string.save_cityname_manual),
                false);
    }

    /**
     * Coordinates are stored as strings, so a missing or unparsable value reads as 0.
     */
    private double getPosx() {
        String str = mCityPref.getString(GlobalConfig.getApplication().getApplicationContext().getString(
                R.string.save_city_posx), ""
        );

        return parseDoubleValue(str);
    }

    private double getPosy() {
        String str = mCityPref.getString(GlobalConfig.getApplication().getApplicationContext().getString(
                R.string.save_city_posy), ""
        );

        return parseDoubleValue(str);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a getter called
     * right after in this process already sees the new value.
     */
    private void savePrefString(String key, String value) {
        SharedPreferences.Editor editor = mCityPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static double parseDoubleValue(String doubleStr) {
        return parseDoubleValue(doubleStr, 0);
    }

    public static double parseDoubleValue(String doubleStr, double defaultVal) {
        // Null or empty input is logged and returns the default. A parse failure is logged and
        // also returns it, so "120.15" gives 120.15 and "abc" gives the default.
        double doubleValue = defaultVal;
        if (TextUtils.isEmpty(doubleStr)) {
            AHLog.Loge(TAG, "parse number '" + doubleStr + "' failed");
            return doubleValue;
        }
        try {
            // Double.parseDouble ignores leading and trailing whitespace, so " 30.2 " gives 30.2.
            // Text such as "NaN" is accepted and returned as the value.
            doubleValue = Double.parseDouble(doubleStr);
        } catch (Exception e) {
            AHLog.Loge(TAG, "parse number '" + doubleStr + "' failed : " + e.getMessage());
        }
        return doubleValue;
    }

}
