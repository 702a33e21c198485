/* Stand-in for the WindVane web container core (outside code): the page client of its plain-WebView container,
 * a system WebViewClient that keeps the page's context. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }
}
