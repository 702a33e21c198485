/*
 * Holds one WebView load record, its URL and container name, and renders it as a single behavior
 * log line; unset fields print as null.
 */
package com.taobao.selvodor.monitor;

/**
 *  WebView加载信息结构
 *  包括URL以及所处容器类型
 */
public class WebViewMonitorInfo extends BaseMonitorInfo {
    // WebView的Url
    public String url;
    // WebView的容器类型
    public String containerName;

    public static String  ACTION_STR ="｜[WebView]｜";

    @Override
    public String toString() {
        return "[behavior]|" + timeStr + ACTION_STR + "[" + url + "]|[" + containerName + "]";
    }
}
