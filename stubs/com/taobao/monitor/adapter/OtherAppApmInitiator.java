/* Stand-in for the APM adapter (outside code): starts no page monitoring. */
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.Map;

public class OtherAppApmInitiator {
    public void init(Application application, Map<String, Object> configs) {
    }
}
