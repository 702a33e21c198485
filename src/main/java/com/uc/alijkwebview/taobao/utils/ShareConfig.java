/*
 * Holds static share settings. The handler is kept from the first non-null registration, and later
 * ones are ignored. The body text is read from resources when the class loads, so the application
 * from GlobalConfig must be available by then.
 */
package com.uc.alijkwebview.taobao.utils;

import com.taobao.selvodor.GlobalConfig;
import com.uc.alijkwebview.R;

/**
 * 分享配置类
 * <p>
 * 用于管理 WebView 的分享配置，包括分享处理器、分享内容等
 * </p>
 */
public final class ShareConfig {

    private static ShareHandler shareHandler;
    private static String shareBody = GlobalConfig.getApplication().getResources().getString(R.string.webview_share_body);
    private static String shareImageUrl = "https://img.cdn.example/share_icon.png";

    public static void setShareHandler(ShareHandler handler) {
        // Passing null while no handler is set leaves it unset, so a later call can still register
        // one.
        if (shareHandler == null) {
            shareHandler = handler;
        }
    }

    public static ShareHandler getShareHandler() {
        return shareHandler;
    }

    public static String getShareImageUrl() {
        return shareImageUrl;
    }

    public static String getShareBody() {
        return shareBody;
    }
}
