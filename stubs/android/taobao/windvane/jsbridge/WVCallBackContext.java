/* Stand-in for the WindVane web container core (outside code): answers one JS API call to the page
 * that made it, through the page's WindVane object (see WVJsBridge), on the main thread. As the container,
 * it keeps each call's context until the call is answered: plugins may hold it only weakly. */
package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WVCallBackContext {
    private static final Set<WVCallBackContext> sUnanswered = Collections.synchronizedSet(new HashSet<WVCallBackContext>());
    private final IWVWebView webview;
    private final String token;
    private final String objectName;
    private final String methodName;

    public WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName) {
        this.webview = webview;
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
        sUnanswered.add(this);
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public String getToken() {
        return token;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void success() {
        success(WVResult.RET_SUCCESS);
    }

    public void success(WVResult result) {
        if (result != null && result != WVResult.RET_SUCCESS) {
            result.setSuccess();
        }
        success(result == null ? WVResult.RET_SUCCESS.toJsonString() : result.toJsonString());
    }

    public void success(String json) {
        callback("onSuccess", json);
    }

    public void error() {
        error(WVResult.RET_FAIL);
    }

    public void error(WVResult result) {
        error(result == null ? WVResult.RET_FAIL.toJsonString() : result.toJsonString());
    }

    public void error(String json) {
        callback("onFailure", json);
    }

    public void fireEvent(String event, String data) {
        fireEvent(webview, event, data);
    }

    /** Sends a named event with its JSON data to the page's listeners. */
    public static void fireEvent(IWVWebView webview, String event, String data) {
        run(webview, "window.WindVane&&window.WindVane.fireEvent(" + JSONObject.quote(event)
                + "," + JSONObject.quote(data == null ? "{}" : data) + ");");
    }

    private void callback(String method, String json) {
        sUnanswered.remove(this);
        run(webview, "window.WindVane&&window.WindVane." + method + "(" + JSONObject.quote(token)
                + "," + JSONObject.quote(json == null ? "{}" : json) + ");");
    }

    private static void run(final IWVWebView webview, final String script) {
        if (webview == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webview.evaluateJavascript(script);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript(script);
                }
            });
        }
    }
}
