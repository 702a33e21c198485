/* Stand-in for the WindVane web container core (outside code): the default url intercepter: it takes
 * over no url. */
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public class WVURLIntercepterDefault implements WVURLIntercepterInterface {
    @Override
    public boolean isNeedupdateURLRule(boolean force) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(Context context, IWVWebView view, String url) {
        return false;
    }
}
