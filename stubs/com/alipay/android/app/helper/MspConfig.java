/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): its settings, in the "msp_config" preferences; the update check runs once a day. */
package com.alipay.android.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.app.sys.GlobalContext;

public class MspConfig {
    private static final long DAY = 24L * 3600 * 1000;

    public static MspConfig create() {
        return new MspConfig();
    }

    private SharedPreferences prefs() {
        Context context = GlobalContext.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("msp_config", Context.MODE_PRIVATE);
    }

    public long getLastCheckUpdateTime() {
        return prefs() == null ? 0 : prefs().getLong("last_check_update", 0);
    }

    public long getCheckUpdateIntervalTime() {
        return DAY;
    }

    public void updateLastCheckUpdateTime() {
        if (prefs() != null) {
            prefs().edit().putLong("last_check_update", System.currentTimeMillis()).apply();
        }
    }
}
