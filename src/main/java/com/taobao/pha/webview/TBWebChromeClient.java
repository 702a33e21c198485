/*
 * Adapts UC WebView chrome callbacks to the IWebChromeClient delegate. In every callback it
 * replaces the UC WebView argument with the IWebView given at construction, so the delegate only
 * ever sees the abstract view.
 */
package com.taobao.pha.webview;

import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;

import com.taobao.pha.core.ui.view.IWebChromeClient;
import com.taobao.pha.core.ui.view.IWebView;
import com.uc.webview.export.WebView;

public class TBWebChromeClient extends WVUCWebChromeClient {
    @NonNull
    private final IWebChromeClient mDelegate;
    @NonNull
    private final IWebView mWebView;

    /**
     * Package-private, so instances are created only from within this package; both arguments are
     * held for the client's lifetime.
     */
    TBWebChromeClient(@NonNull IWebChromeClient webChromeClient, @NonNull IWebView webView) {
        mDelegate = webChromeClient;
        mWebView = webView;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        mDelegate.onReceivedTitle(mWebView, title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The delegate's boolean is returned unchanged, so the delegate decides whether the
        // console message counts as handled.
        return mDelegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        mDelegate.onProgressChanged(mWebView, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        mDelegate.onReceivedIcon(mWebView, bitmap);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        mDelegate.onReceivedTouchIconUrl(mWebView, url, precomposed);
    }
}
