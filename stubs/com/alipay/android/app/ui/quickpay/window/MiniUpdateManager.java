/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): its self-update; there is no update server, so a check finds nothing to install. */
package com.alipay.android.app.ui.quickpay.window;

import android.util.Log;

public class MiniUpdateManager {
    private static final MiniUpdateManager INSTANCE = new MiniUpdateManager();

    public static MiniUpdateManager getInstance() {
        return INSTANCE;
    }

    public void update() {
        Log.i("msp", "update check: no update server");
    }
}
