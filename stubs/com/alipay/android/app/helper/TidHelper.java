/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): loads the device's cashier id; there is no server to issue one. */
package com.alipay.android.app.helper;

import android.content.Context;

import com.alipay.android.app.tid.TidInfo;

public class TidHelper {
    public static String loadTID(Context context) {
        return TidInfo.getTidInfo().getTid();
    }
}
