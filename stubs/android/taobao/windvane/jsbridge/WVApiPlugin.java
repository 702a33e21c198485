/* Stand-in for the WindVane web container core (outside code): a JS API object: the bridge gives
 * each call to execute with the page's parameters and a callback for the answer. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;
    protected Object paramObj;

    public void initialize(Context context, IWVWebView webView) {
        initialize(context, webView, null);
    }

    public void initialize(Context context, IWVWebView webView, Object paramObj) {
        this.mContext = context;
        this.mWebView = webView;
        this.paramObj = paramObj;
    }

    /** False when the action is not one of this object's. */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
