/* Stand-in for the PHA (progressive hybrid app) container core (outside code): small helpers. */
package com.taobao.pha.core.utils;

public class CommonUtils {
    /** The throwable and its message, for a log line or a report. */
    public static String getErrorMsg(Throwable t) {
        return t == null ? "" : t.toString();
    }
}
