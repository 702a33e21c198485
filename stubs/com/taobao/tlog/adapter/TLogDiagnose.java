/* Stand-in for the TLog adapter (outside code): TLog's diagnosis hook, which the stand-in does not run. */
package com.taobao.tlog.adapter;

public class TLogDiagnose {
    public static void init() {
    }
}
