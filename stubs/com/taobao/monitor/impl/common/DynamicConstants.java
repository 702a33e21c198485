/* Stand-in for the APM core (outside code): its switches. */
package com.taobao.monitor.impl.common;

public class DynamicConstants {
    public static boolean needShadowAlgorithm;
}
