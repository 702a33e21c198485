/* Stand-in for the UC WebView core (outside code): a request of a page, as the system WebView
 * gives it. */
package com.uc.webview.export;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class WebResourceRequest {
    private final Uri mUrl;
    private final String mMethod;
    private final Map<String, String> mHeaders;
    private final boolean mForMainFrame;
    private final boolean mRedirect;
    private final boolean mGesture;

    WebResourceRequest(android.webkit.WebResourceRequest request) {
        mUrl = request.getUrl();
        mMethod = request.getMethod();
        mHeaders = request.getRequestHeaders();
        mForMainFrame = request.isForMainFrame();
        mRedirect = request.isRedirect();
        mGesture = request.hasGesture();
    }

    /** A main-frame request of url. */
    public WebResourceRequest(String method, String url, Map<String, String> headers) {
        mUrl = Uri.parse(url);
        mMethod = method;
        mHeaders = headers;
        mForMainFrame = true;
        mRedirect = false;
        mGesture = false;
    }

    public Uri getUrl() {
        return mUrl;
    }

    public boolean isForMainFrame() {
        return mForMainFrame;
    }

    public boolean isRedirect() {
        return mRedirect;
    }

    public boolean hasGesture() {
        return mGesture;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getRequestHeaders() {
        return mHeaders == null ? new HashMap<String, String>() : mHeaders;
    }
}
