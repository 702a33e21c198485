/*
 * Adapts UC WebView client callbacks to an IWebViewClient delegate, converting between UC
 * request/response types and the core IWebResourceRequest/IWebResourceResponse types on each call.
 * Every callback hands the delegate the stored IWebView rather than the UC WebView argument. The
 * String-URL overloads build a GET WebResourceRequest and route through the request-based
 * overloads, so URL loading and interception each reach the delegate by a single path.
 * Interception falls back to the superclass when the delegate returns null, and SSL errors are
 * always cancelled after the delegate is told.
 */
package com.taobao.pha.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.taobao.pha.core.ui.view.IWebResourceRequest;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewClient;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.util.Map;
import java.util.TreeMap;

public class TBWebViewClient extends WVUCWebViewClient {
    @NonNull
    private final IWebViewClient mDelegate;

    @NonNull
    private final IWebView mWebView;

    public TBWebViewClient(@NonNull Context context, @NonNull IWebViewClient delegate, @NonNull IWebView webView) {
        super(context);
        mDelegate = delegate;
        mWebView = webView;
    }

    /**
     * Returns a view over the UC request rather than a copy, so every getter reads the wrapped
     * request at the moment it is called.
     */
    private static IWebResourceRequest wrapWebResourceRequest(@NonNull final WebResourceRequest webResourceRequest) {
        return new IWebResourceRequest() {
            @Override
            public final Uri getUrl() {
                return webResourceRequest.getUrl();
            }

            @Override
            public final boolean isForMainFrame() {
                return webResourceRequest.isForMainFrame();
            }

            @Override
            public final boolean isRedirect() {
                return webResourceRequest.isRedirect();
            }

            @Override
            public final boolean hasGesture() {
                return webResourceRequest.hasGesture();
            }

            @Override
            public final String getMethod() {
                return webResourceRequest.getMethod();
            }

            @Override
            public final Map<String, String> getRequestHeaders() {
                return webResourceRequest.getRequestHeaders();
            }
        };
    }

    /**
     * Builds the UC response from the core response's MIME type, encoding, data stream and
     * response headers.
     */
    private static WebResourceResponse unWrapWebResourceResponse(@NonNull IWebResourceResponse webResourceResponse) {
        WebResourceResponse response = new WebResourceResponse(webResourceResponse.getMimeType(),
                webResourceResponse.getEncoding(), webResourceResponse.getData());
        response.setResponseHeaders(webResourceResponse.getResponseHeaders());
        return response;
    }

    /**
     * Copies all six fields, including status code and reason phrase, into the core response type
     * so the delegate can inspect the HTTP error.
     */
    private static IWebResourceResponse wrapWebResourceResponse(@NonNull WebResourceResponse webResourceResponse) {
        return new com.taobao.pha.core.ui.view.WebResourceResponse(webResourceResponse.getMimeType(),
                webResourceResponse.getEncoding(), webResourceResponse.getStatusCode(),
                webResourceResponse.getReasonPhrase(), webResourceResponse.getResponseHeaders(),
                webResourceResponse.getData());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Wraps the bare URL as a GET request with null headers and reuses the request overload,
        // so both entry points reach the delegate the same way.
        return shouldOverrideUrlLoading(webView, new WebResourceRequest("GET", url, null));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return mDelegate.shouldOverrideUrlLoading(mWebView, wrapWebResourceRequest(webResourceRequest));
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        mDelegate.onPageStarted(mWebView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        mDelegate.onPageFinished(mWebView, url);
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        mDelegate.onLoadResource(mWebView, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The delegate gets the first chance, and a non-null response is converted and served.
        IWebResourceResponse webResourceResponse =
                mDelegate.shouldInterceptRequest(mWebView, wrapWebResourceRequest(webResourceRequest));
        if (webResourceResponse != null) {
            return unWrapWebResourceResponse(webResourceResponse);
        }

        // A null from the delegate means no interception, so the superclass's own handling decides
        // the response.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Here the headers are passed as an empty TreeMap rather than null before routing to the
        // request overload.
        return shouldInterceptRequest(webView, new WebResourceRequest("GET", url, new TreeMap()));
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        mDelegate.onReceivedHttpError(mWebView, wrapWebResourceRequest(webResourceRequest),
                wrapWebResourceResponse(webResourceResponse));
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The delegate is only notified and is not given the handler, so it cannot let the load
        // proceed; cancel always follows and the load stops.
        mDelegate.onReceivedSslError(mWebView);
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return mDelegate.shouldOverrideKeyEvent(mWebView, keyEvent);
    }
}
