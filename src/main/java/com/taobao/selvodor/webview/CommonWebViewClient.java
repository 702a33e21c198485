/*
 * Standard Android WebView counterpart of the UC client. It reports page start (400), finish (401)
 * and errors (402 with the code in arg1) to an optional UrlFilter parent, passes links and
 * resource requests through that filter, and asks the user before continuing past an SSL error.
 * shouldOverrideUrlLoading handles links to the app's own scheme and host, and mailto: and tel:
 * links, before it consults the filter, and otherwise falls back to the base class. SslDialog
 * wraps the SslErrorHandler so each choice is logged with the page URL before the handler is
 * resolved.
 */
package com.taobao.selvodor.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.taobao.selvodor.reslocator.Util;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.NativeWebView.UrlFilter;
import com.taobao.mobile.dipei.util.TBDialog;
import com.taobao.statistic.TBS;

public class CommonWebViewClient extends WVWebViewClient {
    protected UrlFilter filter;
    protected String filtedUrl;

    public CommonWebViewClient(Context context, UrlFilter filter) {
        super(context);
        this.filter = filter;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        TaoLog.Logd("CommonWebView","onPageFinished");
        Message msg = Message.obtain();
        msg.obj = s;
        msg.what = 401;
        if (null != filter)
            filter.notifyParent(msg);
        super.onPageFinished(webView, s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        TaoLog.Logd("CommonWebView", "onPageStarted");
        Message msg = Message.obtain();
        msg.what = 400;
        if (null != filter)
            filter.notifyParent(msg);
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onFormResubmission(WebView webView, Message dontresend, Message resend) {
        resend.sendToTarget();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The URL goes to another app through ACTION_VIEW, and the parent is told the load
        // finished (401) instead of receiving an error.
        if(errorCode == -400){
            Uri uri = Uri.parse(failingUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            if (!(webView.getContext() instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                TaoLog.Loge("CommonWebViewClient", "onReceivedError: ActivityNotFoundException, url=" + failingUrl);
            }
            Message msg = Message.obtain();
            msg.what = 401;
            if (null != filter)
                filter.notifyParent(msg);
        }else{
            Message msg = Message.obtain();
            msg.what = 402;
            msg.arg1 = errorCode;
            if (null != filter)
                filter.notifyParent(msg);
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
        TaoLog.Logd("CommonWebView","onReceivedError: " + errorCode +" " +description);
        // Every error code except -2 is committed to TBS with its code, description and URL.
        if(errorCode != -2) {
            TBS.Ext.commitEvent("Webview", 4, "Core_Webview", "Fail", "code:" + errorCode + ",desc:" + description, new String[]{"url=" + failingUrl});
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        TaoLog.Logd("taobao","webview filterUrl :" + s);

        // A URL that begins with Util's scheme, "://", Util's host and "/" opens through
        // Util.openSelvodor and is never loaded in this view.
        if(s.startsWith(Util.getScheme() + "://" + Util.getHost() + "/")){
            Util.openSelvodor(webView.getContext(), s, false);
            return true;
        }else if(s.startsWith("mailto:") || s.startsWith("tel:")){
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                // NEW_TASK is set whatever the context type; a missing handler app is only logged,
                // and the link is consumed either way.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e){
                TaoLog.Loge("CommonWebViewClient", "shouldOverrideUrlLoading: ActivityNotFoundException, url=" + s);
            }
            return true;
        }
        try {
            // An exception from the filter blocks the URL, just as a true result does.
            if (filter != null && filter.filtrate(s))
                return true;
        } catch (Exception e) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, s);
    }

    @TargetApi(11)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String s) {
        TaoLog.Logi("","webview shouldInterceptRequest");
        if (null != filter) {
            // The filter's result is ignored here; the base class still supplies the response.
            filter.filtrate(s);
        }
        return super.shouldInterceptRequest(view, s);
    }

    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, final SslError error) {
        // The dialog needs an Activity window; without one, the base class handles the error.
        if (webView.getRootView().getContext() instanceof Activity) {
            Activity context = (Activity) webView.getRootView().getContext();

            final SslDialog sslDialog = new SslDialog(context, "警告", "您访问的网址的安全证书不受信任，是否继续?", handler, webView.getUrl());
            sslDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sslDialog.proceed();
                    sslDialog.dismiss();
                }
            });

            sslDialog.setNegativeButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sslDialog.cancel();
                    sslDialog.dismiss();
                }
            });

            if (! sslDialog.isShowing()) {
                sslDialog.show();
            }
        } else {
            super.onReceivedSslError(webView, handler, error);
        }
    }

    /**
     * Inner class that keeps the handler and the page URL captured when the error arrived, so the
     * logged event names the page.
     */
    class SslDialog extends TBDialog {
        private SslErrorHandler mHandler;
        private String mUrl;

        public SslDialog(Activity activity, String title, String content, SslErrorHandler handler, String url) {
            super(activity, title, content);
            mHandler = handler;
            mUrl = url;
        }

        /**
         * Logs the refusal with the URL, then tells the handler to abort the load; the click
         * listener dismisses the dialog afterwards.
         */
        public void cancel() {
            TBS.Ext.commitEvent("onReceivedSslError", 26667, "doCanceled-" + mUrl);
            mHandler.cancel();
        }

        /**
         * Logs the choice, then lets the load continue despite the certificate error.
         */
        public void proceed() {
            TBS.Ext.commitEvent("onReceivedSslError", 26667, "doProceed-" + mUrl);
            mHandler.proceed();
        }
    }
}
