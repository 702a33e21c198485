/*
 * Keeps per-user local state in one SharedPreferences file named SP_SCAN_CODE_HISTORY plus the
 * logged-in user id. It holds recent scan codes, recent goods scans, recent cities, the last home
 * city and the user's unit and account details, with lists and objects stored as fastjson strings.
 * The singleton opens that file once, in its constructor, so reset must be called after the user
 * changes for the next getInstance to use the new user's file. Each list save reads the stored
 * list, edits it in memory and writes it back with a synchronous commit.
 */
package com.taobao.selvodor.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.business.out.CheckLoginOutData;
import com.taobao.selvodor.business.out.RegionListItemCityData;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.model.ScanCodeHistoryItem;

import java.util.ArrayList;
import java.util.List;

public class InspectionDataManager {
    /**
     * Item type codes for saveScanCodeHistory; that method compares against the literals "1" and
     * "3" directly, so these values must stay in step with it.
     */
    public static final String KEY_USER_DRUG_SCAN = "1";
    public static final String KEY_USER_GOODS_SCAN = "3";
    public static final String KEY_USER_SALE_SCAN = "2";
    public static final String SP_KEY_CITY_HISTORY_JSON_STRING = "city_history_json_string";
    public static final String SP_KEY_HOME_CITY_HISTORY_JSON_STRING = "home_city_history_json_string";
    /**
     * Boolean computed in saveUserUnitInfo by comparing the incoming region version with the
     * stored one.
     */
    public static final String SP_KEY_NEED_REFRESH_ADDRESS = "needRefreshAddress";
    public static final String SP_KEY_SCAN_CODE_HISTORY_JSON_STRING = "history_json_string";
    public static final String SP_KEY_SCAN_GOODS_CODE_HISTORY_JSON_STRING = "history_goods_json_string";
    public static final String SP_KEY_USER_ACCOUNT_STRING = "userAccount";
    public static final String SP_KEY_USER_ADDRESS_VERSION = "addressVersion";
    public static final String SP_KEY_USER_INFO_JSON_STRING = "userInfoJsonString";
    public static final String SP_KEY_USER_TYPE_STRING = "userType";
    public static final String SP_KEY_USER_UNIT_NAME_STRING = "userName";
    /**
     * Prefix of the preferences file name; the user id is appended, giving one file per user.
     */
    public static final String SP_SCAN_CODE_HISTORY = "SP_SCAN_CODE_HISTORY";
    private static InspectionDataManager sInstance;
    private SharedPreferences mSharedPreferences;

    /**
     * Lazily creates the instance under the class lock; the instance stays bound to whatever user
     * id was current when it was built.
     */
    public static synchronized InspectionDataManager getInstance() {
        InspectionDataManager inspectionDataManager;
        synchronized (InspectionDataManager.class) {
            if (sInstance == null) {
                sInstance = new InspectionDataManager();
            }
            inspectionDataManager = sInstance;
        }
        return inspectionDataManager;
    }

    /**
     * Drops the instance so the next getInstance reopens preferences for the current user id;
     * references obtained earlier keep using the old file.
     */
    public static synchronized void reset() {
        synchronized (InspectionDataManager.class) {
            sInstance = null;
        }
    }

    private InspectionDataManager() {
        // Mode 0 is Context.MODE_PRIVATE; the user id is read only once, here.
        this.mSharedPreferences = GlobalConfig.getApplication().getSharedPreferences(SP_SCAN_CODE_HISTORY + LoginManager.getInstance().getUserId(), 0);
    }

    /**
     * Returns the type "1" history freshly parsed on each call, or a new empty list when nothing
     * is stored, so callers may change the list without affecting preferences.
     */
    public List<ScanCodeHistoryItem> getScanCodeHistory() {
        List<ScanCodeHistoryItem> itemList;
        String historyStr = this.mSharedPreferences.getString(SP_KEY_SCAN_CODE_HISTORY_JSON_STRING, "");
        if (!TextUtils.isEmpty(historyStr)) {
            itemList = JSONObject.parseArray(historyStr, ScanCodeHistoryItem.class);
        } else {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    public List<ScanCodeHistoryItem> getScanGoodsCodeHistory() {
        List<ScanCodeHistoryItem> itemList;
        String historyStr = this.mSharedPreferences.getString(SP_KEY_SCAN_GOODS_CODE_HISTORY_JSON_STRING, "");
        if (!TextUtils.isEmpty(historyStr)) {
            itemList = JSONObject.parseArray(historyStr, ScanCodeHistoryItem.class);
        } else {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    /**
     * Puts item at the front of the history for its type and saves it. For type "1", older entries
     * with the same code are removed first, so a rescan moves the code to the top, and the list is
     * capped at 10. Type "3" keeps duplicates and is capped at 100. Any other type, such as "2",
     * is added to an in-memory copy of the goods list but never written, so nothing is stored.
     */
    public void saveScanCodeHistory(ScanCodeHistoryItem item, String itemType) {
        List<ScanCodeHistoryItem> historyList;
        if ("1".equals(itemType)) {
            historyList = getScanCodeHistory();
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).code.equals(item.code)) {
                    historyList.remove(i);
                    // Step back after each removal so the element that shifted into index i is
                    // also checked; for example, codes [A, A, B] with item A leave [B] before the
                    // insert.
                    i--;
                }
            }
        } else {
            historyList = getScanGoodsCodeHistory();
        }
        historyList.add(0, item);
        if ("1".equals(itemType) && historyList.size() > 10) {
            // Only one element past the cap is removed, which is enough because each call adds
            // exactly one; removing index 10 from 11 entries drops the oldest.
            historyList.remove(10);
        } else if ("3".equals(itemType) && historyList.size() > 100) {
            historyList.remove(100);
        }
        String resultInfo = JSONObject.toJSONString(historyList);
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        if ("1".equals(itemType)) {
            editor.putString(SP_KEY_SCAN_CODE_HISTORY_JSON_STRING, resultInfo);
        } else if ("3".equals(itemType)) {
            editor.putString(SP_KEY_SCAN_GOODS_CODE_HISTORY_JSON_STRING, resultInfo);
        }
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    /**
     * Caches the first entry of userAccessList along with the region version, and does nothing
     * when the list is null or empty. needRefreshAddress is computed before the new version
     * overwrites the stored one, so it reflects a change since the previous save. The flag is both
     * written to preferences and set on data for the caller.
     */
    public void saveUserUnitInfo(CheckLoginOutData data) {
        if (data.userAccessList != null && data.userAccessList.size() > 0) {
            SharedPreferences.Editor editor = this.mSharedPreferences.edit();
            data.needRefreshAddress = needGetNewUserAddress(data.regionVersion);
            editor.putString(SP_KEY_USER_ADDRESS_VERSION, data.regionVersion);
            editor.putString(SP_KEY_USER_TYPE_STRING, data.userAccessList.get(0).userType);
            editor.putString(SP_KEY_USER_UNIT_NAME_STRING, data.userAccessList.get(0).userName);
            editor.putString(SP_KEY_USER_ACCOUNT_STRING, data.userAccessList.get(0).nick);
            editor.putBoolean(SP_KEY_NEED_REFRESH_ADDRESS, data.needRefreshAddress);
            editor.putString(SP_KEY_USER_INFO_JSON_STRING, JSONObject.toJSONString(data.userAccessList.get(0)));
            editor.commit();
        }
    }

    public String getUserUnitName() {
        return this.mSharedPreferences.getString(SP_KEY_USER_UNIT_NAME_STRING, "");
    }

    public String getUserAccount() {
        return this.mSharedPreferences.getString(SP_KEY_USER_ACCOUNT_STRING, "");
    }

    public String getUserType() {
        return this.mSharedPreferences.getString(SP_KEY_USER_TYPE_STRING, "");
    }

    /**
     * For example, stored "3" with incoming "4" gives true, and stored "4" with incoming "4" gives
     * false. Before any save the stored value is the empty default, so any non-empty version gives
     * true.
     */
    private boolean needGetNewUserAddress(String lastAddressVersion) {
        return !this.mSharedPreferences.getString(SP_KEY_USER_ADDRESS_VERSION, "").equals(lastAddressVersion);
    }

    /**
     * Returns the flag as last saved by saveUserUnitInfo, or false if it was never saved.
     */
    public boolean getNeedNewUserAddress() {
        return this.mSharedPreferences.getBoolean(SP_KEY_NEED_REFRESH_ADDRESS, false);
    }

    public String getUserInfoJsonString() {
        return this.mSharedPreferences.getString(SP_KEY_USER_INFO_JSON_STRING, "");
    }

    /**
     * Moves cityData to the front of the city history, removing older entries with the same value,
     * and keeps at most 3 entries. For example, [X, Y, Z] plus Y gives [Y, X, Z], and [X, Y, Z]
     * plus W gives [W, X, Y].
     */
    public void saveHistoryCity(RegionListItemCityData cityData) {
        List<RegionListItemCityData> cityDataHistory = getCityHistory();
        for (int i = 0; i < cityDataHistory.size(); i++) {
            if (cityDataHistory.get(i).value.equals(cityData.value)) {
                cityDataHistory.remove(i);
                i--;
            }
        }
        cityDataHistory.add(0, cityData);
        if (cityDataHistory.size() > 3) {
            cityDataHistory.remove(3);
        }
        String contryHistoryStr = JSONObject.toJSONString(cityDataHistory);
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putString(SP_KEY_CITY_HISTORY_JSON_STRING, contryHistoryStr);
        editor.commit();
    }

    public List<RegionListItemCityData> getCityHistory() {
        List<RegionListItemCityData> cityDataList;
        String historyStr = this.mSharedPreferences.getString(SP_KEY_CITY_HISTORY_JSON_STRING, "");
        if (!TextUtils.isEmpty(historyStr)) {
            cityDataList = JSONObject.parseArray(historyStr, RegionListItemCityData.class);
        } else {
            cityDataList = new ArrayList<>();
        }
        return cityDataList;
    }

    /**
     * Stores only the single most recent home city, replacing any previous one.
     */
    public void saveHomeLastCity(RegionListItemCityData cityData) {
        String cityDataString = JSONObject.toJSONString(cityData);
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putString(SP_KEY_HOME_CITY_HISTORY_JSON_STRING, cityDataString);
        editor.commit();
    }

    /**
     * Returns null when no home city has been saved.
     */
    public RegionListItemCityData getHomeLastCity() {
        RegionListItemCityData cityData = null;
        String historyStr = this.mSharedPreferences.getString(SP_KEY_HOME_CITY_HISTORY_JSON_STRING, "");
        if (!TextUtils.isEmpty(historyStr)) {
            cityData = JSONObject.parseObject(historyStr, RegionListItemCityData.class);
        }
        return cityData;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return this.mSharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Unlike the other writers, this uses apply, so the disk write is asynchronous.
     */
    public void putBooleanValue(String key, boolean value) {
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
