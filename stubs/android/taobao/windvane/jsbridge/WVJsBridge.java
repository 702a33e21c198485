/* Stand-in for the WindVane web container core (outside code): the JS bridge. A page calls
 * window.WindVane.call(object, method, params, onSuccess, onFailure); the page script (SCRIPT) turns
 * that into a prompt of "hybrid://object:token/method?params", which the chrome client hands to
 * callMethod. The answer goes back through WVCallBackContext. */
package android.taobao.windvane.jsbridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

public class WVJsBridge {
    private static final String TAG = "WVJsBridge";
    public static final String SCHEME = "hybrid://";

    /** The page side of the bridge, run in every page that has finished loading. */
    public static final String SCRIPT = "(function(){if(window.WindVane&&window.WindVane.__bridge)return;"
            + "var cbs={},seq=0;window.WindVane={__bridge:true,"
            + "call:function(o,m,p,s,f){var t=String(++seq);cbs[t]={s:s,f:f};"
            + "prompt('hybrid://'+o+':'+t+'/'+m+'?'+encodeURIComponent(typeof p==='string'?p:JSON.stringify(p||{})));},"
            + "onSuccess:function(t,r){var c=cbs[t];delete cbs[t];if(c&&c.s)c.s(JSON.parse(r));},"
            + "onFailure:function(t,r){var c=cbs[t];delete cbs[t];if(c&&c.f)c.f(JSON.parse(r));},"
            + "fireEvent:function(n,d){var e=document.createEvent('HTMLEvents');e.initEvent(n,false,true);"
            + "e.param=JSON.parse(d);document.dispatchEvent(e);}};})();";

    private static final WVJsBridge sInstance = new WVJsBridge();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mInitialized;

    public static WVJsBridge getInstance() {
        return sInstance;
    }

    public void init() {
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /** False when the url is not a bridge call. */
    public boolean callMethod(final IWVWebView webView, String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String rest = url.substring(SCHEME.length());
        int colon = rest.indexOf(':');
        int slash = rest.indexOf('/', colon + 1);
        if (colon <= 0 || slash < 0) {
            return false;
        }
        int query = rest.indexOf('?', slash);
        final String objectName = rest.substring(0, colon);
        final String token = rest.substring(colon + 1, slash);
        final String methodName = query < 0 ? rest.substring(slash + 1) : rest.substring(slash + 1, query);
        final String params = query < 0 ? "{}" : Uri.decode(rest.substring(query + 1));
        Runnable call = new Runnable() {
            @Override
            public void run() {
                exec(webView, objectName, token, methodName, params);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mHandler.post(call);
        }
        return true;
    }

    void exec(IWVWebView webView, String objectName, String token, String methodName, String params) {
        WVCallBackContext callback = new WVCallBackContext(webView, token, objectName, methodName);
        String[] original = WVPluginManager.getOriginalPlugin(objectName, methodName);
        String name = original[0];
        String method = original[1];
        for (WVJSAPIPageAuth auth : WVJsbridgeService.getJSBridgeAuthChecks()) {
            if (auth.needAuth(webView) && !auth.apiAuthCheck(webView.getUrl(), name, method, params)) {
                callback.error(new WVResult(WVResult.NO_PERMISSION));
                return;
            }
        }
        Object object = webView.getJsObject(name);
        if (object == null) {
            object = WVPluginManager.createPlugin(name, webView.getContext(), webView);
            if (object != null) {
                webView.addJsObject(name, object);
            }
        }
        if (!(object instanceof WVApiPlugin)) {
            TaoLog.w(TAG, "no JS API object " + name);
            callback.error(new WVResult(WVResult.NO_METHOD));
            return;
        }
        if (!((WVApiPlugin) object).execute(method, TextUtils.isEmpty(params) ? "{}" : params, callback)) {
            TaoLog.w(TAG, "no method " + name + "." + method);
            callback.error(new WVResult(WVResult.NO_METHOD));
        }
    }
}
