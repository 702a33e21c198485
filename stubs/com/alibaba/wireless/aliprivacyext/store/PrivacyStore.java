/*
 * Stand-in for the AliPrivacy SDK's store (outside code): the personalised-recommendation switch and
 * the user info, kept in the "aliprivacy_store" preferences (no server). The switch is on until set.
 */
package com.alibaba.wireless.aliprivacyext.store;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyStore {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("aliprivacy_store", Context.MODE_PRIVATE);
    }

    public static void setUserInfo(String userInfo) {
        if (prefs != null) {
            prefs.edit().putString("userInfo", userInfo).apply();
        }
    }

    public static boolean getRecommendSwitch(String fromSource) {
        return prefs == null || prefs.getBoolean("recommendSwitch", true);
    }

    public static void setRecommendSwitch(boolean open, boolean sync, PrivacyCallback callback) {
        if (prefs == null) {
            if (callback != null) {
                callback.onFail("PrivacyStore not initialised");
            }
            return;
        }
        prefs.edit().putBoolean("recommendSwitch", open).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
