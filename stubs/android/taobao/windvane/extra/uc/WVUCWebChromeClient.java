/* Stand-in for the WindVane web container core (outside code): browser-side events of a container page;
 * a prompt that carries a JS bridge call goes to the bridge. */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public class WVUCWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (view instanceof IWVWebView && message != null && message.startsWith(WVJsBridge.SCHEME)) {
            WVJsBridge.getInstance().callMethod((IWVWebView) view, message);
            result.confirm("");
            return true;
        }
        return false;
    }
}
