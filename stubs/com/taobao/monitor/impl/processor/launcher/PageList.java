/* Stand-in for the APM core (outside code): the pages that launch measuring skips or takes; the stand-in measures nothing. */
package com.taobao.monitor.impl.processor.launcher;

public class PageList {
    public static void addBlackPage(String pageName) {
    }

    public static void addWhitePage(String pageName) {
    }
}
