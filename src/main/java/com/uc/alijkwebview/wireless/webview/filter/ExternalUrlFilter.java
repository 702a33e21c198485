/*
 * Intercepts URLs a web view is about to load. Mailto and tel links, and any URL whose path ends
 * in ".apk", are passed to ExternalUrlLauncher and reported as handled by returning true; every
 * other URL returns false. For an .apk link it also steps the web view back, or closes the hosting
 * BrowserActivity when there is no history.
 */
package com.uc.alijkwebview.wireless.webview.filter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.selvodor.webview.BrowserActivity;
import com.uc.alijkwebview.taobao.utils.ExternalUrlLauncher;
import com.uc.alijkwebview.taobao.utils.UrlFilter;
import com.uc.webview.export.WebView;

public final class ExternalUrlFilter implements UrlFilter {
    
    @Override
    public final boolean filtrate(WebView webview, Context context, String url) {
        // Without a context or a URL nothing can be launched, so the URL is reported as not
        // handled.
        if (context == null || url == null) {
            return false;
        }
        if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            ExternalUrlLauncher.launchUrl(context, url);
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri != null && !TextUtils.isEmpty(uri.getPath()) &&
                uri.getPath().endsWith(".apk")) {
                ExternalUrlLauncher.launchUrl(context, url);
                if (webview != null && webview.canGoBack()) {
                    webview.goBack();
                } else {
                    if (context instanceof BrowserActivity) {
                        ((BrowserActivity)context).finish();
                    }
                }
                return true;
            }
        } catch (Throwable e){
            // A failure in parsing, launching or navigating is only printed, and the URL is then
            // reported as not handled, even if the launch already ran.
            e.printStackTrace();
        }
        return false;
    }
}
