package com.taobao.pha.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.taobao.pha.core.ui.view.IWebView;

/**
 * Web view of PHA pages: a container page view.
 */
public class TBWebView extends WVUCWebView implements IWebView {

    public TBWebView(Context context) {
        super(context);
    }
}
