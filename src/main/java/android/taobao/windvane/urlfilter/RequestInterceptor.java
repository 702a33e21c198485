package android.taobao.windvane.urlfilter;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

/**
 * Request hook; the registry holds at most one, null until setHandler().
 */
public interface RequestInterceptor {
    boolean intercept(final Context p0, final IWVWebView p1, final String p2);

    void reset();

    boolean setActive(final boolean p0);

    boolean isReady();
}
