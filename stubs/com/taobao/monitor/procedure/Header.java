/* Stand-in for the APM core (outside code): fields that each APM record carries. */
package com.taobao.monitor.procedure;

public class Header {
    public static String utdid;
}
