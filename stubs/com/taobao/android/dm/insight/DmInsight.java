/* Stand-in for the DmInsight device monitor (outside code): a plain monitor that starts and records that it runs. */
package com.taobao.android.dm.insight;

public class DmInsight {
    private static final DmInsight INSTANCE = new DmInsight();
    private volatile boolean started;

    public static DmInsight getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
