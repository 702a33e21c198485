/* Stand-in for the WindVane web container core (outside code): the chrome client of its plain-WebView container,
 * a system WebChromeClient. */
package android.taobao.windvane.webview;

import android.webkit.WebChromeClient;

public class WVWebChromeClient extends WebChromeClient {
}
