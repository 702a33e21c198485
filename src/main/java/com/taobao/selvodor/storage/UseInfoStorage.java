/*
 * Keeps small per-user settings in one private SharedPreferences file behind a lazily created
 * shared instance. Getters read straight from the preferences with a fixed default. Setters go
 * through three helpers that each open an editor, put one value and apply it. Keys for the
 * license, red-packet and unrate flags are built by prefixing the given aliId, so each account
 * keeps its own copy, while all other keys are fixed.
 */
package com.taobao.selvodor.storage;

import android.content.SharedPreferences;

import com.taobao.selvodor.GlobalConfig;

public class UseInfoStorage {
    private static UseInfoStorage sUseInfoStorage;
    private static final String USER_INFO_STORAGE = "SAVE_USER_INFO_PREFERENCE";
    private static final String KEY_USER_ID = "user_id_32";
    /**
     * Suffix, not a full key: aliId "123" gives "123_key_agree_jiankang_license", and by Java
     * string concatenation a null aliId gives a key starting with "null".
     */
    private static final String KEY_AGREE_JIANKANG_LICENSE = "_key_agree_jiankang_license";

    private static final String KEY_LAST_HAS_NEW_RED_PACKET = "_has_new_red_packet";
    private static final String KEY_LAST_HAS_NEW_UNRATE = "_has_new_unrate";
    //home buy quan
    private static final String KEY_LAST_USE_PHONE = "last_buyquan_use_phone";
    //yuding
    private static final String KEY_LAST_RESERVE_USE_USERNAME = "last_reserve_use_username";
    private static final String KEY_LAST_RESERVE_USE_GENDER = "last_reserve_use_gender";
    //comment
    private static final String KEY_LAST_COMMENT_ANONYMITY = "last_comment_anonymity";
    //takeout
    private static final String KEY_LAST_TAKEOUT_INVOICE = "last_takeout_invoice";

    /**
     * Opened once in the constructor; every getter and setter of this instance reads or writes
     * through it.
     */
    private SharedPreferences mSharePreference;

    private UseInfoStorage() {
        mSharePreference = GlobalConfig.getApplication().getSharedPreferences(USER_INFO_STORAGE, GlobalConfig.getApplication().MODE_PRIVATE);
    }

    public static UseInfoStorage getInstance() {
        // Created on first use, then reused until onDestory clears it.
        if (sUseInfoStorage == null) {
            sUseInfoStorage = new UseInfoStorage();
        }
        return sUseInfoStorage;
    }


    public static void onDestory() {
        // Drops only the cached wrapper; stored values stay in the file and the next getInstance
        // opens it again.
        sUseInfoStorage = null;
    }

    public void setUserId(String user_id) {
        // A null id is stored as empty text, so after setUserId(null) getUserId returns "" just as
        // when no id was ever saved.
        if (user_id == null) {
            user_id = "";
        }

        savePrefString(KEY_USER_ID, user_id);
    }

    public String getUserId() {

        return mSharePreference.getString(KEY_USER_ID, "");
    }

    public void setAgreeJiankangLicense(String aliId, boolean isAgree) {
        savePrefBoolean(aliId + KEY_AGREE_JIANKANG_LICENSE, isAgree);
    }

    public boolean getAgreeJiankangLicense(String aliId) {
        // Defaults to false when nothing was saved for this aliId.
        boolean result = mSharePreference.getBoolean(aliId + KEY_AGREE_JIANKANG_LICENSE, false);
        return result;
    }

    /**
     *    最后一次是否有新红包;
     */
    public boolean getLastHasNewRedPacket(String aliId) {
        return mSharePreference.getBoolean(aliId + KEY_LAST_HAS_NEW_RED_PACKET, false);
    }

    /**
     *    是否有新的待评论订单
     */
    public boolean getLastHasNewUnrate(String aliId) {
        return mSharePreference.getBoolean(aliId + KEY_LAST_HAS_NEW_UNRATE, false);
    }

       /**
     * 设置是否是最新的红包信息
     */
    public void setLastHasNewRedPacket(String aliId, boolean isNew) {

        savePrefBoolean(aliId + KEY_LAST_HAS_NEW_RED_PACKET, isNew);
    }

    /**
     * 设置是否有新的待评论订单
     */
    public void setLastHasNewUnrate(String aliId, boolean hasNew) {

        savePrefBoolean(aliId + KEY_LAST_HAS_NEW_UNRATE, hasNew);
    }

    /**
     * HOME - 最后一次抢购使用的手机号码
     */
    public String getLastUsePhone() {
        return mSharePreference.getString(KEY_LAST_USE_PHONE, "");
    }

    /**
     * HOME - 设置抢购使用的手机号码
     */
    public void setLastUsePhone(String phone) {
        // Unlike setUserId, null is passed on as is; the preferences editor then removes the key,
        // and the getter falls back to "".
        savePrefString(KEY_LAST_USE_PHONE, phone);
    }

    /**
     * 预定 - 最后一次抢购预定时使用的姓名
     */
    public String getLastReserveUseName() {
        return mSharePreference.getString(KEY_LAST_RESERVE_USE_USERNAME, "");
    }

    /**
     * 预定 - 设置抢购预定时使用的姓名
     */
    public void setLastReserveUseName(String name) {
        savePrefString(KEY_LAST_RESERVE_USE_USERNAME, name);
    }

    /**
     * 预定 - 最后一次抢购预定时使用的性别
     */
    public int getLastReserveGender() {
        // Falls back to 1 when no gender has been saved yet.
        return mSharePreference.getInt(KEY_LAST_RESERVE_USE_GENDER, 1);
    }

    /**
     * 预定 - 设置抢购预定时使用的性别
     */
    public void setLastReserveGender(int gender) {
        savePrefInt(KEY_LAST_RESERVE_USE_GENDER, gender);
    }

    /**
     * 评论 - 获得匿名
     */
    public boolean getLastCommentAnonymity() {
        // Defaults to true, so comments start anonymous until the user chooses otherwise.
        return mSharePreference.getBoolean(KEY_LAST_COMMENT_ANONYMITY, true);
    }

    public void setLastCommentAnonymity(boolean isAnonymity) {
        savePrefBoolean(KEY_LAST_COMMENT_ANONYMITY, isAnonymity);
    }

    /**
     * 外卖 - 获得发票设置
     */
    public String getLastInvoice() {
        return mSharePreference.getString(KEY_LAST_TAKEOUT_INVOICE, "");
    }

    /**
     * 外卖 - 设置发票设置
     */
    public void setLastInvoice(String invoice) {
        savePrefString(KEY_LAST_TAKEOUT_INVOICE, invoice);
    }


    private void savePrefInt(String key, int info) {

        // Each helper commits one change; apply updates the in-memory values at once and writes to
        // disk in the background, so a getter called right after a setter already sees the new
        // value.
        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putInt(key, info);
        editor.apply();
    }

    private void savePrefString(String key, String info) {

        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putString(key, info);
        editor.apply();
    }

    private void savePrefBoolean(String key, boolean info) {

        SharedPreferences.Editor editor = mSharePreference.edit();
        editor.putBoolean(key, info);
        editor.apply();
    }
}
