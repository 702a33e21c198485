/* Stand-in for the Olympic monitor (outside code): its context; the stand-in monitors nothing. */
package com.taobao.monitor.olympic.common;

import android.content.Context;

public class Global {
    private static final Global INSTANCE = new Global();

    public static Global instance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
    }
}
