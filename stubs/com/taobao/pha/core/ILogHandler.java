/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the app's log output. */
package com.taobao.pha.core;

public interface ILogHandler {
    void logd(String tag, String msg);

    void logi(String tag, String msg);

    void logw(String tag, String msg);

    void loge(String tag, String msg);
}
