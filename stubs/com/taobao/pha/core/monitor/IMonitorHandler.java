/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the app's monitoring. */
package com.taobao.pha.core.monitor;

public interface IMonitorHandler {
    void reportAlarmFail(String module, String point, String arg, String errorCode, String errorMsg);
}
