/* Stand-in for the Motu watch SDK (outside code): the watch switches. */
package com.alibaba.motu.watch;

public class WatchConfig {
    public static final String TAG = "MotuWatch";

    public boolean closeMainLooperMonitor;
}
