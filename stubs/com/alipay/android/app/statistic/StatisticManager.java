/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): its error statistics, kept until submitted (no server: submitting logs and clears them). */
package com.alipay.android.app.statistic;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StatisticManager {
    private static final List<String> FIELDS = new ArrayList<String>();

    public static synchronized void putFieldError(String type, String name, Throwable e) {
        FIELDS.add(type + "|" + name + "|" + e);
    }

    public static synchronized void submitAsync() {
        for (String field : FIELDS) {
            Log.i("msp", "statistic " + field);
        }
        FIELDS.clear();
    }
}
