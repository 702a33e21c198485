/*
 * Web view factory for the PHA container: each call returns a new TBWebView built on the given
 * context, whatever url is passed.
 */
package com.uc.alijkwebview.pha;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewFactory;
import com.taobao.pha.webview.TBWebView;

public final class WebViewFactory implements IWebViewFactory {

    public WebViewFactory() {
    }

    @Override
    public IWebView createWebView(@NonNull final Context context, @Nullable final String url) {
        return new TBWebView(context);
    }
}
