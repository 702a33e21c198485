/* Stand-in for the Motu crash-report SDK (outside code): callback that adds data to a caught crash. */
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable exception);
}
