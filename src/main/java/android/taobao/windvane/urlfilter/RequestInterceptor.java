/*
 * Contract for the one handler FilterRegistry stores: boolean URL interception, plus reset,
 * activation and readiness calls.
 */
package android.taobao.windvane.urlfilter;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public interface RequestInterceptor {
    boolean intercept(final Context context, final IWVWebView webView, final String url);

    void reset();

    boolean setActive(final boolean active);

    boolean isReady();
}
