/*
 * Keeps filter settings and several link strings in a private SharedPreferences file behind an
 * eagerly created instance. Each save turns null into "" and writes with apply, which updates the
 * in-memory preferences at once and the disk in the background. The query condition and cart
 * source are also held in fields; their getters read the preferences only while the field is
 * empty. After the static onDestroy, getInstance returns null, as nothing creates the instance
 * again.
 */
package com.taobao.selvodor.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.taobao.selvodor.GlobalConfig;

public class FilterConditionStorage {
    private static FilterConditionStorage mFilterConditionStorage = new FilterConditionStorage();
    private static final String FILTER_CONDITION_STORAGE = "FILTER_CONDITION_STORAGE";
    private static final String KEY_QUERY_CONDITION = "queryCondition";
    private static final String KEY_QUERY_CARTFROM = "cartFrom";
    private static final String KEY_QUERY_DETAIL_DOMAIN = "b2cDetailDomain";
    private static final String KEY_TMALL_URL = "tmall_url";
    private static final String KEY_DRUG_SEARCH_URL = "drugSearchUrl";
    private static final String KEY_ALI_CARE_URL = "alicare_url";
    private SharedPreferences mSharedPreference;
    /**
     * In-memory copies set by saveQueryCondition; null or empty means the getter reads the
     * preferences next time.
     */
    private String mQueryCondition;
    private String mCartFrom;

    private FilterConditionStorage(){
        mSharedPreference = GlobalConfig.getApplication().getSharedPreferences(FILTER_CONDITION_STORAGE, Context.MODE_PRIVATE);
    }
    public static FilterConditionStorage getInstance() {
        return mFilterConditionStorage;
    }

    /**
     * All three values go through one editor and are applied together; saveQueryCondition(null,
     * "a", null) stores "", "a" and "". The detail domain is not kept in a field.
     */
    public void saveQueryCondition(String queryCondition, String cartFrom, String b2cDetailDomain){
        if (queryCondition == null)
            queryCondition = "";
        if (cartFrom == null)
            cartFrom = "";
        if (b2cDetailDomain == null)
            b2cDetailDomain = "";


        Editor editor = mSharedPreference.edit();
        editor.putString(KEY_QUERY_CONDITION, queryCondition);
        editor.putString(KEY_QUERY_CARTFROM, cartFrom);
        editor.putString(KEY_QUERY_DETAIL_DOMAIN, b2cDetailDomain);
        editor.apply();
        mQueryCondition = queryCondition;
        mCartFrom = cartFrom;
    }

    public void saveTmallUrl(String tmallUrl){
        if(tmallUrl == null)
            tmallUrl = "";
        Editor editor = mSharedPreference.edit();
        editor.putString(KEY_TMALL_URL, tmallUrl);
        editor.apply();
    }

    /**
     * Returns "" both when nothing was saved and after saving null.
     */
    public String getTmallUrl(){
        return mSharedPreference.getString(KEY_TMALL_URL, "");
    }

    public void saveDrugSearchUrl(String drugSearchUrl){
        if(drugSearchUrl == null)
            drugSearchUrl = "";
        Editor editor = mSharedPreference.edit();
        editor.putString(KEY_DRUG_SEARCH_URL, drugSearchUrl);
        editor.apply();
    }

    public String getDrugSearchUrl(){
        return mSharedPreference.getString(KEY_DRUG_SEARCH_URL, "");
    }

    /**
     * An empty stored value leaves the field empty, so each call reads the preferences again until
     * a non-empty value exists.
     */
    public String getQueryCondition(){
        if(TextUtils.isEmpty(mQueryCondition)){
            mQueryCondition = mSharedPreference.getString(KEY_QUERY_CONDITION, "");
        }
        return mQueryCondition;
    }

    public String getCartFrom(){
        if(TextUtils.isEmpty(mCartFrom)){
            mCartFrom = mSharedPreference.getString(KEY_QUERY_CARTFROM, "");
        }
        return mCartFrom;
    }

    public String getB2cDetailDomain(){
        return mSharedPreference.getString(KEY_QUERY_DETAIL_DOMAIN, "");
    }

    public void saveAliCareUrl(String url){
        if(url == null)
            url = "";
        Editor editor = mSharedPreference.edit();
        editor.putString(KEY_ALI_CARE_URL, url);
        editor.apply();
    }

    public String getAliCareUrl(){
        return mSharedPreference.getString(KEY_ALI_CARE_URL, "");
    }

    public static void onDestroy(){
        mFilterConditionStorage = null;
    }
}
