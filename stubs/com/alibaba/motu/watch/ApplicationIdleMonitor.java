/* Stand-in for the Motu watch SDK (outside code): whether the app is idle; the stand-in watches nothing, so it never is. */
package com.alibaba.motu.watch;

public class ApplicationIdleMonitor {
    public boolean isIdleStatus() {
        return false;
    }
}
