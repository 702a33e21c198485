/* Stand-in for the UC WebView core (outside code): a request of a page, as the system WebView
 * gives it. */
package com.uc.webview.export;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class WebResourceRequest {
    private final android.webkit.WebResourceRequest mRequest;

    WebResourceRequest(android.webkit.WebResourceRequest request) {
        mRequest = request;
    }

    public Uri getUrl() {
        return mRequest.getUrl();
    }

    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }

    public boolean hasGesture() {
        return mRequest.hasGesture();
    }

    public String getMethod() {
        return mRequest.getMethod();
    }

    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = mRequest.getRequestHeaders();
        return headers == null ? new HashMap<String, String>() : headers;
    }
}
