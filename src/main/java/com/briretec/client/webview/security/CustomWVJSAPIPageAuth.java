/*
 * Checks JS API calls against the page address captured in needAuth rather than the address given
 * to each check, and logs every decision. needAuth must run first for the captured address to
 * apply; before that, the caller's url is used.
 */
package com.briretec.client.webview.security;

import android.taobao.windvane.jsbridge.WVJSAPIPageAuth;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.diandian.util.AHLog;
import com.uc.alijkwebview.taobao.webview.CommonWVUCWebView;

/**
 * JS API 权限校验: 使用 needAuth 时记录的页面地址做校验, 并记录校验结果
 */
public class CustomWVJSAPIPageAuth extends WVJSAPIPageAuth {

    /**
     * Set by needAuth and kept between calls, so every later check reuses it until needAuth runs
     * again.
     */
    private String mPageUrl;

    @Override
    public boolean apiAuthCheck(String url, String namespace, String apiName, String subApiName) {
        // An empty cached address falls back to the url the caller passed in.
        if(!TextUtils.isEmpty(mPageUrl)){
            url = mPageUrl;
        }
        boolean ret = super.apiAuthCheck(url, namespace, apiName, subApiName);
        AHLog.Loge("CustomWVJSAPIPageAuth", (ret?"allow ":"refuse ") + namespace + '.' + apiName + " url=" + url);
        return ret;
    }

    @Override
    public boolean needAuth(IWVWebView webView) {
        mPageUrl = webView.getUrl();
        // When the view reports no current address, a CommonWVUCWebView supplies the first address
        // it was asked to load.
        if(TextUtils.isEmpty(mPageUrl) && (webView instanceof CommonWVUCWebView)){
            mPageUrl = ((CommonWVUCWebView)webView).getFirstLoadUrl();
        }
        return super.needAuth(webView);
    }
}
