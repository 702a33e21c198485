/* Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): its event log, on Android's log (no upload). */
package com.alipay.android.app.util;

import android.util.Log;

public class LogAgent {
    public static class LogItem {
        public String name;
        public String value;

        @Override
        public String toString() {
            return name + "=" + value;
        }
    }

    /** A crash in the cashier's process. */
    public static void UC_JJ_11(Throwable e, boolean crash) {
        Log.e("msp", "UC_JJ_11 crash=" + crash, e);
    }
}
