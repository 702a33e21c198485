/*
 * Decides which navigations BrowserHybridWebView's client takes away from the page. When filtrate
 * claims a URL, it stores that URL in filtedUrl and notifies the parent handler with the processed
 * URL. getFiltedUrl and getRedirectUrl read the stored URL later, so they only reflect the last
 * navigation that was claimed.
 */
package com.taobao.selvodor.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.mobile.dipei.NativeWebView;
import com.taobao.selvodor.utils.DianUrlUtils;

/**
 * 老浏览器页的url过滤：安装包及（不强制webview时）非网页链接交给外部程序打开（消息136）
 */
public class BrowserUrlFilter extends NativeWebView.UrlFilter {
    /**
     * True by default, which limits claiming to installer links; when false, links with schemes
     * that are not network schemes are claimed too.
     */
    private boolean fourceWeb = true;

    public BrowserUrlFilter(Context context, Handler handler, BrowserHybridWebView webView, boolean killAfterDone) {
        super(handler);
    }

    public void setFourceWeb(boolean fourceWeb) {
        this.fourceWeb = fourceWeb;
    }

    /** 安装包链接 */
    public boolean filterApk(String url) {
        // Only the path is checked, so a query such as ?f=a.apk does not match while /dl/App.APK
        // does.
        return !TextUtils.isEmpty(url) && Uri.parse(url).getPath() != null
                && Uri.parse(url).getPath().toLowerCase().endsWith(".apk");
    }

    @Override
    public boolean filtrate(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // With fourceWeb false, a tel: link is claimed, while javascript: links and network URLs
        // stay in the page.
        if (filterApk(url) || (!fourceWeb && !DianUrlUtils.isNetworkUrl(url) && !url.startsWith("javascript:"))) {
            filtedUrl = url;
            Message m = Message.obtain();
            m.what = 136;
            m.obj = DianUrlUtils.dealScheme(url);
            notifyParent(m);
            return true;
        }
        return false;
    }

    public String getFiltedUrl() {
        return filtedUrl;
    }

    /** 被过滤url中的回跳地址 */
    public String getRedirectUrl() {
        return TextUtils.isEmpty(filtedUrl) ? null : Uri.parse(filtedUrl).getQueryParameter("redirectURL");
    }
}
