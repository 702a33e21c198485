package com.uc.alijkwebview.taobao.utils;

import android.content.Context;

import java.util.Map;

/**
 * URL 打开器接口
 */
public interface UrlOpener {

    /**
     * 打开 URL
     *
     * @param context 上下文
     * @param url     要打开的 URL
     */
    void openUrl(Context context, String url);

    /**
     * 打开 URL（带自定义 Header）
     *
     * @param context         上下文
     * @param url             要打开的 URL
     * @param headerCustomize 自定义 Header
     */
    void openUrl(Context context, String url, Map<String, String> headerCustomize);
}
