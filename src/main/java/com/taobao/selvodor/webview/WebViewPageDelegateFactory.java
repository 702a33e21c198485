/*
 * Keeps one process-wide IWebViewPageDelegate class and builds a new instance of it on each
 * request. Callers must register a class first, or creation returns null.
 */
package com.taobao.selvodor.webview;

public class WebViewPageDelegateFactory {
    private static WebViewPageDelegateFactory mInstance;

    /**
     * Each registration replaces the previous one, so the last class registered wins.
     */
    Class<? extends IWebViewPageDelegate> mDelegate;

    public static WebViewPageDelegateFactory getInstance() {
        if (mInstance == null) {
            synchronized (WebViewPageDelegateFactory.class) {
                if (mInstance == null) {
                    mInstance = new WebViewPageDelegateFactory();
                }
            }
        }
        return mInstance;
    }

    public void registerWebViewPageDelegate(Class<? extends IWebViewPageDelegate> delegate) {
        mDelegate = delegate;
    }

    public IWebViewPageDelegate createWebViewPageDelegate() {
        if (mDelegate != null) {
            try {
                // Needs an accessible no-argument constructor. Any Throwable is printed and null
                // is returned.
                return mDelegate.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
