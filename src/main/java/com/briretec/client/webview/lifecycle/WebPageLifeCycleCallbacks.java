/*
 * All three hooks do nothing by default; errors arrive with a code, a description and the failing
 * URL.
 */
package com.briretec.client.webview.lifecycle;

/**
 * H5页面加载回调，按需覆写
 */
public abstract class WebPageLifeCycleCallbacks {

    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }
}
