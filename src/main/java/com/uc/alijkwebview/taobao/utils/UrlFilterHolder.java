/*
 * Holds one global UrlFilter in a public static field, null until assigned.
 */
package com.uc.alijkwebview.taobao.utils;

/**
 * URL 过滤器全局持有类
 */
public final class UrlFilterHolder {

    public static UrlFilter urlFilter;
}
