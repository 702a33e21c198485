/* Stand-in for the WindVane web container core (outside code): what the JS bridge needs of a page view. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IWVWebView {
    String getUrl();

    Context getContext();

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void fireEvent(String event, String data);

    Object getJsObject(String name);

    boolean addJsObject(String name, Object object);

    void loadUrl(String url);
}
