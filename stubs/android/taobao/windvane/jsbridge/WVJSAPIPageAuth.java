/* Stand-in for the WindVane web container core (outside code): decides whether a page may call a JS
 * API. By default every page may; an app's subclass narrows it. */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVJSAPIPageAuth {

    /** Whether calls from this page are checked at all. */
    public boolean needAuth(IWVWebView webView) {
        return true;
    }

    public boolean apiAuthCheck(String url, String namespace, String apiName, String subApiName) {
        return true;
    }
}
