/*
 * Stores the chosen app environment as a string under one key in a private SharedPreferences file
 * whose name comes from a string resource. setEnvironment writes appEnvironment.toString() with
 * apply, and getEnvironment returns the stored string, or EMPTY when nothing has been set.
 */
package com.taobao.selvodor.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.common.R;

public class EnvironmentStorage {

    private static EnvironmentStorage sEnvironmentStorage;
    private SharedPreferences mEnvironmentPref;

    private static final String EMPTY = "";
    private static final String DAILY = "DAILY";
    private static final String PREVIEW = "PREVIEW";
    private static final String ONLINE = "ONLINE";

    private static final String ENVERIONMENT_TYPE = "ENVIRONMENT_TYPE";

    public static EnvironmentStorage getInstance(){
        if (sEnvironmentStorage == null) {
            // Created on the first call and reused afterwards; the check and creation are not
            // synchronized.
            sEnvironmentStorage = new EnvironmentStorage();
        }
        return sEnvironmentStorage;
    }

    public EnvironmentStorage(){
        mEnvironmentPref = GlobalConfig.getApplication().getApplicationContext()
                .getSharedPreferences(GlobalConfig.getApplication().getApplicationContext()
                        .getString(R.string.save_environment_pref), Context.MODE_PRIVATE);
    }

    /*
    *  设置环境
    */

    public void setEnvironment(GlobalConfig.AppEnvironment appEnvironment){
        // A null appEnvironment throws NullPointerException from toString.
        savePrefString(ENVERIONMENT_TYPE, appEnvironment.toString());
    }

    public String getEnvironment(){
        return mEnvironmentPref.getString(ENVERIONMENT_TYPE, EMPTY);
    }

    //保存字符串
    private void savePrefString(String saveKey, String strValue) {
        Editor dataEditor = mEnvironmentPref.edit();
        dataEditor.putString(saveKey, strValue);
        // apply updates memory at once and writes to disk in the background, so getEnvironment
        // sees the new value straight away.
        dataEditor.apply();
    }
}
