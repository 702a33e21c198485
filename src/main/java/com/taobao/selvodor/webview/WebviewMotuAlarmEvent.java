package com.taobao.selvodor.webview;

/**
 * The error code that a page-load failure is reported under.
 */
public class WebviewMotuAlarmEvent {
    public static String formatErrorCode(int errorCode) {
        return "WEBVIEW_ERROR_" + errorCode;
    }
}
