/* Stand-in for the WindVane web container core (outside code): the container's page view, a UC WebView
 * (stand-in over the system WebView) that carries the JS bridge: its script in each loaded page, the JS
 * API objects of this page, events to the page, and the page-state messages 400 (started), 401
 * (finished), 402 (error). Its user agent names the container ("WindVane/<version>"); the known
 * web view faults of some devices are worked around (WebViewWorkarounds). */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.taobao.windvane.webview.WebViewWorkarounds;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCExtension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVUCWebView extends WebView implements IWVWebView, Handler.Callback {
    public static final int PAGE_STARTED = 400;
    public static final int PAGE_FINISHED = 401;
    public static final int PAGE_ERROR = 402;
    /** The version of this container stand-in. */
    public static final String VERSION = "1.0.0";

    protected Context context;
    protected WVUCWebView mWebView;
    protected Handler mHandler;
    private WVUIModel wvUIModel;
    private final Map<String, Object> mJsObjects = new ConcurrentHashMap<>();
    private String mCurrentUrl;

    public WVUCWebView(Context context) {
        super(context);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WVUCWebView(Context context, boolean modeIsDialog) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.mWebView = this;
        this.mHandler = new Handler(Looper.getMainLooper(), this);
        this.wvUIModel = new WVUIModel(this);
        WebViewWorkarounds.fixAccessibilityState(context);
        if (WebViewWorkarounds.isBuggySamsungDevice()) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient(context));
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " WindVane/" + VERSION);
        getUCExtension().setInjectJSProvider(new UCExtension.InjectJSProvider() {
            @Override
            public String getJS(int timing) {
                return WVJsBridge.SCRIPT;
            }
        }, 0);
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    public Handler getWVHandler() {
        return mHandler;
    }

    /** Shows or hides the error view for the page-state messages. */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PAGE_STARTED:
                wvUIModel.hideErrorPage();
                return true;
            case PAGE_ERROR:
                wvUIModel.showErrorPage();
                return true;
            case PAGE_FINISHED:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void loadUrl(String url) {
        mCurrentUrl = url;
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        mCurrentUrl = url;
        super.loadUrl(url, headers);
    }

    /** The page's url, or the last one asked for while none has loaded. */
    public String getCurrentUrl() {
        String url = getUrl();
        return url != null ? url : mCurrentUrl;
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
    }

    @Override
    public void fireEvent(String event, String data) {
        WVCallBackContext.fireEvent(this, event, data);
    }

    public void fireEvent(String event) {
        fireEvent(event, "{}");
    }

    @Override
    public Object getJsObject(String name) {
        return name == null ? null : mJsObjects.get(name);
    }

    /** Calls of the page to name go to this object; a WVApiPlugin is bound to this page. */
    @Override
    public boolean addJsObject(String name, Object object) {
        if (name == null || object == null) {
            return false;
        }
        if (object instanceof WVApiPlugin) {
            ((WVApiPlugin) object).initialize(context, this);
        }
        mJsObjects.put(name, object);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Object object : mJsObjects.values()) {
            if (object instanceof WVApiPlugin) {
                ((WVApiPlugin) object).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Object object : mJsObjects.values()) {
            if (object instanceof WVApiPlugin) {
                ((WVApiPlugin) object).onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Object object : mJsObjects.values()) {
            if (object instanceof WVApiPlugin) {
                ((WVApiPlugin) object).onResume();
            }
        }
    }

    @Override
    public void destroy() {
        for (Object object : mJsObjects.values()) {
            if (object instanceof WVApiPlugin) {
                ((WVApiPlugin) object).onDestroy();
            }
        }
        mJsObjects.clear();
        super.destroy();
    }

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }
}
