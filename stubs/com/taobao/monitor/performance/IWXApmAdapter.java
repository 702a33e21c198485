/* Stand-in for the APM performance API (outside code): one measured procedure. */
package com.taobao.monitor.performance;

public interface IWXApmAdapter {
    void onStart(String name);

    void onEnd();

    void onStage(String name, long timestamp);

    void addProperty(String key, Object value);
}
