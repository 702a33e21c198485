/*
 * Maps a user nick to a shop id, keeping a memory map backed by a private SharedPreferences file.
 * Saving writes to both; lookup tries memory, then the file. Both methods synchronize on the
 * singleton.
 */
package com.taobao.selvodor.im.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;

import java.util.HashMap;
import java.util.Map;

public class UserShopInfoHelper {
    private static UserShopInfoHelper sInstance = new UserShopInfoHelper();

    private Map<String, ShopInfo> mUserShopInfoMap = new HashMap<String, ShopInfo>();

    private UserShopInfoHelper() {
    }

    public static UserShopInfoHelper getInstance() {
        return sInstance;
    }

    private static final String SP_USER_SHOPINFO = "selvodor_sp_user_shopinfo";

    /**
     * A hit in preferences returns a new ShopInfo without adding it to the map, so each such
     * lookup reads the file again; null when neither source has a non-empty id.
     */
    public synchronized ShopInfo getShopInfoByUser(String userNick) {
        ShopInfo info = mUserShopInfoMap.get(userNick);
        if (info == null) {
            String shopId = YWChannel.getApplication().getSharedPreferences(SP_USER_SHOPINFO,
                    Context.MODE_PRIVATE).getString(userNick, null);
            if (!TextUtils.isEmpty(shopId)) {
                return new ShopInfo(shopId);
            }
        }
        return info;
    }

    public synchronized void saveShopInfoToUser(String userNick, ShopInfo info) {
        // Null or empty-id infos are ignored, and an unchanged shop id skips the write; apply
        // stores the value asynchronously.
        if (info == null || TextUtils.isEmpty(info.mShopId)) {
            return;
        }
        if (info.equals(mUserShopInfoMap.get(userNick))) {
            return;
        }
        mUserShopInfoMap.put(userNick, info);
        YWChannel.getApplication().getSharedPreferences(SP_USER_SHOPINFO,
                Context.MODE_PRIVATE).edit().putString(userNick, info.mShopId).apply();
    }

    public static class ShopInfo {
        public ShopInfo(String shopId) {
            mShopId = shopId;
        }

        public String mShopId;

        /**
         * Overloads rather than overrides Object.equals, comparing shop ids; an argument with an
         * empty id is never equal.
         */
        public boolean equals(ShopInfo other) {
            if (other == null || TextUtils.isEmpty(other.mShopId)) {
                return false;
            }
            return other.mShopId.equals(mShopId);
        }
    }

    /**
     * Only the memory map is cleared; saved ids remain in preferences and are still returned by
     * getShopInfoByUser.
     */
    public void clean() {
        mUserShopInfoMap.clear();
    }
}
