/* Stand-in for the UC WebView core (outside code): the answer to a page's JS prompt. */
package com.uc.webview.export;

public class JsPromptResult extends JsResult {

    JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
    }

    public void confirm(String value) {
        ((android.webkit.JsPromptResult) mResult).confirm(value);
    }
}
