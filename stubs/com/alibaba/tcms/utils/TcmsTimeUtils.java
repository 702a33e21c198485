/* Stand-in for the TCMS push SDK's server clock (outside code): no server, so the device's clock in seconds. */
package com.alibaba.tcms.utils;

public class TcmsTimeUtils {
    public static long getServerTimeInSec() {
        return System.currentTimeMillis() / 1000;
    }
}
