package com.taobao.pha.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;

/**
 * Web view of PHA pages: a container page view; PHA's clients reach it through the engine adapters.
 */
public class TBWebView extends WVUCWebView implements IWebView {

    public TBWebView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        setWebViewClient(new TBWebViewClient(getContext(), client, this));
    }

    @Override
    public void setWebChromeClient(IWebChromeClient client) {
        setWebChromeClient(new TBWebChromeClient(client, this));
    }
}
