/* Stand-in for the UC WebView core (outside code): a response handed to or given by a page. */
package com.uc.webview.export;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {
    private final android.webkit.WebResourceResponse mResponse;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mResponse = new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        mResponse = new android.webkit.WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase,
                responseHeaders, data);
    }

    WebResourceResponse(android.webkit.WebResourceResponse response) {
        mResponse = response;
    }

    public int getStatusCode() {
        return mResponse.getStatusCode();
    }

    public String getMimeType() {
        return mResponse.getMimeType();
    }

    public InputStream getData() {
        return mResponse.getData();
    }

    public String getEncoding() {
        return mResponse.getEncoding();
    }

    public String getReasonPhrase() {
        return mResponse.getReasonPhrase();
    }

    public Map<String, String> getResponseHeaders() {
        return mResponse.getResponseHeaders();
    }

    public void setResponseHeaders(Map<String, String> headers) {
        mResponse.setResponseHeaders(headers);
    }

    android.webkit.WebResourceResponse toSystem() {
        return mResponse;
    }
}
