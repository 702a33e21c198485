/* Stand-in for the UC WebView core (outside code): settings of a UC WebView, kept in the system
 * WebView's settings. */
package com.uc.webview.export;

public class WebSettings {
    private final android.webkit.WebSettings mSettings;
    private String mLowPriWpkBid;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        mSettings.setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        mSettings.setDomStorageEnabled(enabled);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public void setTextZoom(int textZoom) {
        mSettings.setTextZoom(textZoom);
    }

    public int getTextZoom() {
        return mSettings.getTextZoom();
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    /** Bid of the UC crash/performance reporter; kept only. */
    public void setLowPriWpkBid(String bid) {
        mLowPriWpkBid = bid;
    }

    public String getLowPriWpkBid() {
        return mLowPriWpkBid;
    }
}
