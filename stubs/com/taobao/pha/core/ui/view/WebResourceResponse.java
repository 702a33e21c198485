/* Stand-in for the PHA (progressive hybrid app) container core (outside code): a response of a PHA page. */
package com.taobao.pha.core.ui.view;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse implements IWebResourceResponse {
    private final String mMimeType;
    private final String mEncoding;
    private final int mStatusCode;
    private final String mReasonPhrase;
    private final Map<String, String> mResponseHeaders;
    private final InputStream mData;

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
        mResponseHeaders = responseHeaders;
        mData = data;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public String getEncoding() {
        return mEncoding;
    }

    @Override
    public InputStream getData() {
        return mData;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getReasonPhrase() {
        return mReasonPhrase;
    }
}
