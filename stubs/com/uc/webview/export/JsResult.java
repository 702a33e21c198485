/* Stand-in for the UC WebView core (outside code): the answer to a page's JS dialog. */
package com.uc.webview.export;

public class JsResult {
    final android.webkit.JsResult mResult;

    JsResult(android.webkit.JsResult result) {
        mResult = result;
    }

    public void confirm() {
        mResult.confirm();
    }

    public void cancel() {
        mResult.cancel();
    }
}
