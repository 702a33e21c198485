/* Stand-in for the Taobao APM SDK (outside code): online statistics switches. */
package com.taobao.apm.monitor;

public class TaobaoOnlineStatistics {
    public static boolean sUseMotuWatch = true;
}
