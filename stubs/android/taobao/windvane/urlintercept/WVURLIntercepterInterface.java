/* Stand-in for the WindVane web container core (outside code): decides whether a url is taken over by
 * the app before the page loads it. */
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public interface WVURLIntercepterInterface {
    boolean isNeedupdateURLRule(boolean force);

    boolean shouldOverrideUrlLoading(Context context, IWVWebView view, String url);
}
