/* Stand-in for the Motu watch SDK (outside code): holds the watch switches. */
package com.alibaba.motu.watch;

public class MotuWatch {
    private static final MotuWatch INSTANCE = new MotuWatch();
    private final WatchConfig mWatchConfig = new WatchConfig();

    public static MotuWatch getInstance() {
        return INSTANCE;
    }

    public WatchConfig getWatchConfig() {
        return mWatchConfig;
    }
}
