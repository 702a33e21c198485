/*
 * Plain record of one whitelist entry with three public string fields.
 */
package com.tmall.wireless.webview.config;

/**
 * 白名单中的一个域名：所属等级及其appkey
 */
public final class TMWebWhiteListItem {
    public String host;
    public String appkey;
    public String level;
}
