/* Stand-in for the WindVane web container core (outside code): page events of a container page: the
 * page-state messages to the page view, and the url filter's handler (FilterRegistry) offered each
 * page link. No offline package answers a request: each goes to the network. */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.taobao.windvane.urlfilter.FilterRegistry;
import android.taobao.windvane.urlfilter.FilterSwitch;
import android.taobao.windvane.urlfilter.RequestInterceptor;
import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.lang.ref.WeakReference;

public class WVUCWebViewClient extends WebViewClient {
    protected WeakReference<Context> mContext;

    public WVUCWebViewClient(Context context) {
        mContext = new WeakReference<>(context);
    }

    /** A link that the url filter's handler takes, while the filter is on, is not loaded. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        RequestInterceptor handler = FilterRegistry.getHandler();
        FilterSwitch filterOn = FilterRegistry.getEnabledCheck();
        return handler != null && handler.isReady() && (filterOn == null || filterOn.isEnabled())
                && view instanceof IWVWebView && handler.intercept(view.getContext(), (IWVWebView) view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        sendState(view, WVUCWebView.PAGE_STARTED, 0, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        sendState(view, WVUCWebView.PAGE_FINISHED, 0, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        sendState(view, WVUCWebView.PAGE_ERROR, errorCode, failingUrl);
    }

    private static void sendState(WebView view, int what, int arg, String url) {
        if (view instanceof WVUCWebView) {
            Message message = Message.obtain(((WVUCWebView) view).getWVHandler(), what, arg, 0, url);
            message.sendToTarget();
        }
    }
}
