/* Stand-in for the WindVane web container core (outside code): the older page view, HybridWebView, over the
 * container's page view stand-in (WVUCWebView): its JS objects, page-state messages and error view, with the
 * older names for going back and for pausing and resuming the page. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

public class HybridWebView extends WVUCWebView {

    public HybridWebView(Context context) {
        super(context);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Goes back one page; false when there is none. */
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }
}
