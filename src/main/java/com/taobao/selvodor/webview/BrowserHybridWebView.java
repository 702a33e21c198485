/*
 * Adds three hooks to the hybrid webview: a host handler that gets a copy of each message the view
 * handles, a URL filter that may claim a navigation before the default client does, and a title
 * that takes precedence over the page's own.
 */
package com.taobao.selvodor.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.HybridWebView;
import android.util.AttributeSet;

import com.taobao.mobile.dipei.NativeWebView;
import com.uc.webview.export.WebView;

/**
 * 老浏览器页的webview：页面状态消息转给宿主的handler，跳转前的url先交给宿主的filter
 */
public class BrowserHybridWebView extends HybridWebView {
    private Handler mParentHandler;
    private String mTitle;
    private boolean mSafeFormatData = true;

    public BrowserHybridWebView(Context context) {
        super(context);
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        mParentHandler = handler;
    }

    public void setFilter(final NativeWebView.UrlFilter filter) {
        // Each call installs a new client and replaces whichever client was set before, including
        // one from an earlier setFilter.
        setWebViewClient(new WVUCWebViewClient(getContext()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When the filter returns true the navigation is claimed; with a null filter or a
                // false result the default client decides.
                return (filter != null && filter.filtrate(url)) || super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        // Falls back to the page's own title only while no title has been set; setTitle(null)
        // brings that fallback back.
        return mTitle != null ? mTitle : super.getTitle();
    }

    public void setSafeFormatData(boolean safeFormatData) {
        mSafeFormatData = safeFormatData;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The superclass handles the message first, so its own handling runs whether or not a host
        // is attached.
        boolean handled = super.handleMessage(msg);
        if (mParentHandler != null) {
            // msg is still in use by the current dispatch, so a new message carrying only what,
            // arg1, arg2 and obj is sent. Whenever a host handler is set, the message counts as
            // handled.
            mParentHandler.sendMessage(Message.obtain(mParentHandler, msg.what, msg.arg1, msg.arg2, msg.obj));
            return true;
        }
        return handled;
    }
}
