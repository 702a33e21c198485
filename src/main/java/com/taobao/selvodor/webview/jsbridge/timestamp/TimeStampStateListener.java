package com.taobao.selvodor.webview.jsbridge.timestamp;

/**
 * Told when a server-time request starts and when it ends, with TimeStampManager's state flag (loaded or error).
 */
public interface TimeStampStateListener {
    void onStart();

    void onReceived(int timeFlag);
}
