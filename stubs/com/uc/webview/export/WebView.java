/* Stand-in for the UC WebView core (outside code): a frame around an android.webkit.WebView that
 * it drives; the UC client classes are adapted onto the android ones, so pages load and call back
 * through the system WebView (Robolectric's on the host). */
package com.uc.webview.export;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.uc.webview.export.extension.UCExtension;

import java.util.Map;

public class WebView extends FrameLayout {

    private final CoreWebView mCore;
    private final WebSettings mSettings;
    private final UCExtension mExtension;
    private WebViewClient mClient;
    private WebChromeClient mChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // JavaScript and DOM storage are switched on for every view here, while a system WebView
        // starts with both switched off.
        mCore = new CoreWebView(context);
        mCore.getSettings().setJavaScriptEnabled(true);
        mCore.getSettings().setDomStorageEnabled(true);
        addView(mCore, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mCore.getSettings());
        mExtension = new UCExtension(this);
        mCore.setWebViewClient(new ClientAdapter());
        mCore.setWebChromeClient(new ChromeAdapter());
    }

    /** The system WebView that renders the page. */
    public View getCoreView() {
        return mCore;
    }

    public android.webkit.WebView getCoreWebView() {
        return mCore;
    }

    public UCExtension getUCExtension() {
        return mExtension;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        mClient = client;
    }

    public WebViewClient getWebViewClient() {
        return mClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
    }

    public WebChromeClient getWebChromeClient() {
        return mChromeClient;
    }

    public void loadUrl(String url) {
        mCore.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        mCore.loadUrl(url, headers);
    }

    public void loadData(String data, String mimeType, String encoding) {
        mCore.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mCore.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void postUrl(String url, byte[] postData) {
        mCore.postUrl(url, postData);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        mCore.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        mCore.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mCore.removeJavascriptInterface(name);
    }

    public String getUrl() {
        return mCore.getUrl();
    }

    public String getOriginalUrl() {
        return mCore.getOriginalUrl();
    }

    public String getTitle() {
        return mCore.getTitle();
    }

    public int getProgress() {
        return mCore.getProgress();
    }

    public void reload() {
        mCore.reload();
    }

    public void stopLoading() {
        mCore.stopLoading();
    }

    public boolean canGoBack() {
        return mCore.canGoBack();
    }

    public void goBack() {
        mCore.goBack();
    }

    public boolean canGoForward() {
        return mCore.canGoForward();
    }

    public void goForward() {
        mCore.goForward();
    }

    public WebBackForwardList copyBackForwardList() {
        android.webkit.WebBackForwardList list = mCore.copyBackForwardList();
        return list == null ? null : new WebBackForwardList(list);
    }

    public void clearCache(boolean includeDiskFiles) {
        mCore.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        mCore.clearHistory();
    }

    public void onPause() {
        mCore.onPause();
    }

    public void onResume() {
        mCore.onResume();
    }

    public void destroy() {
        removeView(mCore);
        mCore.destroy();
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        mCore.setOnTouchListener(listener);
    }

    /** Over-scroll of the core view; subclasses may watch it. */
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return mCore.superOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    private final class CoreWebView extends android.webkit.WebView {
        CoreWebView(Context context) {
            super(context);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        boolean superOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                  int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }

    /** Hands the system WebView's page events to the UC client, with this view as the page. */
    private final class ClientAdapter extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return mClient != null && mClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return mClient != null && mClient.shouldOverrideUrlLoading(WebView.this, new WebResourceRequest(request));
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
            return mClient != null && mClient.shouldOverrideKeyEvent(WebView.this, event);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (mClient != null) {
                mClient.onPageStarted(WebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            // Every stored provider script runs here once per finished page, whatever timing it
            // was given, and before the client's onPageFinished is called.
            mExtension.injectScripts();
            if (mClient != null) {
                mClient.onPageFinished(WebView.this, url);
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            if (mClient != null) {
                mClient.onLoadResource(WebView.this, url);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            if (mClient != null) {
                mClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceResponse response) {
            if (mClient != null) {
                mClient.onReceivedHttpError(WebView.this, new WebResourceRequest(request), new WebResourceResponse(response));
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            if (mClient != null) {
                mClient.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
            } else {
                handler.cancel();
            }
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            if (mClient != null) {
                mClient.onFormResubmission(WebView.this, dontResend, resend);
            } else {
                dontResend.sendToTarget();
            }
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            if (mClient != null) {
                mClient.doUpdateVisitedHistory(WebView.this, url, isReload);
            }
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                         android.webkit.WebResourceRequest request) {
            if (mClient == null) {
                return null;
            }
            WebResourceResponse response = mClient.shouldInterceptRequest(WebView.this, new WebResourceRequest(request));
            return response == null ? null : response.toSystem();
        }
    }

    /** Hands the system WebView's browser-side events to the UC chrome client. */
    private final class ChromeAdapter extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (mChromeClient != null) {
                mChromeClient.onProgressChanged(WebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (mChromeClient != null) {
                mChromeClient.onReceivedTitle(WebView.this, title);
            }
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            if (mChromeClient != null) {
                mChromeClient.onReceivedIcon(WebView.this, icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            if (mChromeClient != null) {
                mChromeClient.onReceivedTouchIconUrl(WebView.this, url, precomposed);
            }
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mChromeClient != null && mChromeClient.onJsAlert(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return mChromeClient != null && mChromeClient.onJsConfirm(WebView.this, url, message, new JsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  android.webkit.JsPromptResult result) {
            return mChromeClient != null
                    && mChromeClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
            return mChromeClient != null && mChromeClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
            if (mChromeClient != null) {
                mChromeClient.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
            }
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams params) {
            if (mChromeClient == null) {
                return false;
            }
            return mChromeClient.onShowFileChooser(WebView.this, filePathCallback, new WebChromeClient.FileChooserParams() {
                @Override
                public String[] getAcceptTypes() {
                    return params.getAcceptTypes();
                }

                @Override
                public int getMode() {
                    return params.getMode();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return params.isCaptureEnabled();
                }

                @Override
                public Intent createIntent() {
                    return params.createIntent();
                }
            });
        }
    }
}
