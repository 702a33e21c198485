/*
 * Persists the selected city (id, name, manual flag and two coordinates) in a private
 * SharedPreferences file and reads it back as a CityInfo snapshot. setCity splits a CityInfo into
 * one preference write per field, and getCity rebuilds it from five separate reads. Both are
 * synchronized on the instance, so one thread's snapshot cannot mix with another thread's
 * half-finished write. The preference file name and every key come from string resources, so the
 * application in GlobalConfig must be set before the first getInstance call.
 */
package com.taobao.alijk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.taobao.alijk.GlobalConfig;
import com.taobao.alijk.common.R;
import com.taobao.mobile.dipei.util.StringParseUtil;

public class CityStorage {

    /**
     * Held in memory only and never written to preferences; clearState puts it back to false.
     */
    public boolean mHasTipWaimaiDistance = false;
    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile CityStorage sCityStorage;
    private SharedPreferences mCityPref;

    public void clearState(){
        mHasTipWaimaiDistance = false;
    }

    /*
    *  获取当前已经选择的城市
    */
    public synchronized CityInfo getCity(){
        // When nothing has been stored, id and name come back null and manual comes back false.
        return new CityInfo(getCityId(), getCityName(), isManual(), getPosx(), getPosy());
    }

    public static CityStorage getInstance(){
        if (sCityStorage == null) {
            synchronized (CityStorage.class) {
                if (sCityStorage == null) {
                    sCityStorage = new CityStorage();
                }
            }
        }
        return sCityStorage;
    }

    public CityStorage(){
        mCityPref = GlobalConfig.getApplication().getApplicationContext()
                .getSharedPreferences(GlobalConfig.getApplication().getApplicationContext()
                        .getString(R.string.save_city_pref), Context.MODE_PRIVATE);

    }


    /**
     * A null argument leaves the stored values untouched. A null cityId or cityName removes that
     * key, because SharedPreferences treats a null string as a removal, so getCity later returns
     * null for it.
     */
    public synchronized void setCity(CityInfo cityInfo) {
        if(cityInfo == null){
            return;
        }
        setCityId(cityInfo.cityId);
        setCityName(cityInfo.cityName);
        setCityIsManual(cityInfo.manual);
        setPosx(cityInfo.posx);
        setPosy(cityInfo.posy);
    }

    private void setCityId(String cityId){
        savePrefString(GlobalConfig.getApplication().getApplicationContext()
                .getString(R.string.save_cityid_keyname), cityId);
    }

    private void setCityName(String cityName){
        savePrefString(GlobalConfig.getApplication().getApplicationContext()
                .getString(R.string.save_cityname_keyname), cityName);
    }

    private void setCityIsManual(boolean isManual){
        Editor dataEditor = mCityPref.edit();
        dataEditor.putBoolean(GlobalConfig.getApplication().getApplicationContext()
                .getString(R.string.save_cityname_manual), isManual);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getCity right after setCity already sees the new values.
        dataEditor.apply();
    }

    private void setPosx(double posx){
        savePrefString(GlobalConfig.getApplication().getApplicationContext()
                .getString(R.string.save_city_posx), String.valueOf(posx));
    }

    private void setPosy(double posy){
        savePrefString(GlobalConfig.getApplication().getApplicationContext()
                .getString(R.string.save_city_posy), String.valueOf(posy));
    }

    private String getCityName(){
        return mCityPref.getString(GlobalConfig.getApplication().getApplicationContext()
                .getString(R.string.save_cityname_keyname), null);
    }

    private String getCityId(){
        return mCityPref.getString(GlobalConfig.getApplication().getApplicationContext()
                .getString(R.string.save_cityid_keyname), null);
    }

    private boolean isManual(){
        return mCityPref.getBoolean(GlobalConfig.getApplication().getApplicationContext()
                .getString(R.string.save_cityname_manual), false);
    }

    private double getPosx(){
        String posx = mCityPref.getString(GlobalConfig.getApplication().getApplicationContext()
                .getString(R.string.save_city_posx), "");
        // A missing key reaches the parser as the empty-string default, so the number returned
        // then is whatever StringParseUtil gives for it.
        return StringParseUtil.parseDoubleValue(posx);
    }

    private double getPosy(){
        String posy = mCityPref.getString(GlobalConfig.getApplication().getApplicationContext()
                .getString(R.string.save_city_posy), "");
        return StringParseUtil.parseDoubleValue(posy);
    }

    //保存字符串
    private void savePrefString(String saveKey, String strValue){
        Editor dataEditor = mCityPref.edit();
        dataEditor.putString(saveKey, strValue);
        dataEditor.apply();
    }

    /**
     * Plain mutable holder. getCity returns a new one on each call, so changing its fields changes
     * nothing stored until it is passed to setCity.
     */
    public static class CityInfo {
        public String cityId;
        public String cityName;
        public boolean manual;
        public double posx;
        public double posy;

        public CityInfo(String cityId, String cityName, boolean isManual, double posx,
                        double posy){
            this.cityId = cityId;
            this.cityName = cityName;
            this.manual = isManual;
            this.posx = posx;
            this.posy = posy;
        }
    }

}
