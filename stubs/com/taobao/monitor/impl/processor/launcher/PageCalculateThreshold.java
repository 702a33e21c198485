/* Stand-in for the APM core (outside code): the share of a page that counts as visible; the stand-in measures nothing. */
package com.taobao.monitor.impl.processor.launcher;

public class PageCalculateThreshold {
    public static void setPageVisiblePercent(String pageName, float percent) {
    }
}
