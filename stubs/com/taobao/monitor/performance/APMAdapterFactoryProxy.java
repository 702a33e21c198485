/* Stand-in for the APM performance API (outside code): its adapters log each stage of a procedure; nothing is uploaded. */
package com.taobao.monitor.performance;

import android.util.Log;

public class APMAdapterFactoryProxy {
    private static final APMAdapterFactoryProxy INSTANCE = new APMAdapterFactoryProxy();

    public static APMAdapterFactoryProxy instance() {
        return INSTANCE;
    }

    public IWXApmAdapter createApmAdapterByType(final String type) {
        return new IWXApmAdapter() {
            private final String tag = "APM." + type;

            @Override
            public void onStart(String name) {
                Log.d(tag, "start " + name);
            }

            @Override
            public void onEnd() {
                Log.d(tag, "end");
            }

            @Override
            public void onStage(String name, long timestamp) {
                Log.d(tag, "stage " + name + " " + timestamp);
            }

            @Override
            public void addProperty(String key, Object value) {
                Log.d(tag, "property " + key + "=" + value);
            }
        };
    }
}
