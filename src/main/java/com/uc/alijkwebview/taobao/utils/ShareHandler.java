package com.uc.alijkwebview.taobao.utils;

import android.app.Activity;

import java.util.Map;

/**
 * 分享处理器接口
 */
public interface ShareHandler {

    /**
     * Shares a web page: params holds shareUrl, title, content, imageUrl, isPoster, posterUrl,
     * posterQRCodeUrl, customItemsOnly, source and customItems, and auditStatus for a community page.
     */
    void share(Activity activity, Map<String, Object> params);
}
