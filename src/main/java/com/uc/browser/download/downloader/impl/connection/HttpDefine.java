package com.uc.browser.download.downloader.impl.connection;

/**
 * 功能：HTTP 请求相关的定义。
 */
public final class HttpDefine {
    /**
     * The request methods a download connection sends.
     */
    public enum RequestMethod {
        GET,
        POST
    }
}
