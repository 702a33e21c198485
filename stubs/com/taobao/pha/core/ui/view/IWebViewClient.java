/* Stand-in for the PHA (progressive hybrid app) container core (outside code): page events of a PHA page's web view;
 * the defaults leave each to the web view. */
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.view.KeyEvent;

public interface IWebViewClient {
    default boolean shouldOverrideUrlLoading(IWebView view, IWebResourceRequest request) {
        return false;
    }

    default void onPageStarted(IWebView view, String url, Bitmap favicon) {
    }

    default void onPageFinished(IWebView view, String url) {
    }

    default void onLoadResource(IWebView view, String url) {
    }

    default IWebResourceResponse shouldInterceptRequest(IWebView view, IWebResourceRequest request) {
        return null;
    }

    default void onReceivedHttpError(IWebView view, IWebResourceRequest request, IWebResourceResponse response) {
    }

    default void onReceivedSslError(IWebView view) {
    }

    default boolean shouldOverrideKeyEvent(IWebView view, KeyEvent event) {
        return false;
    }
}
