/* Stand-in for the UC WebView core (outside code): UC-only features of a WebView; here the
 * injection of page scripts, run when a page has finished loading. */
package com.uc.webview.export.extension;

import android.text.TextUtils;

import com.uc.webview.export.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

public class UCExtension {

    public interface InjectJSProvider {
        String getJS(int timing);
    }

    private final WebView mWebView;
    private final Map<InjectJSProvider, Integer> mProviders = new LinkedHashMap<>();

    public UCExtension(WebView webView) {
        mWebView = webView;
    }

    public void setInjectJSProvider(InjectJSProvider provider, int timing) {
        if (provider != null) {
            mProviders.put(provider, timing);
        }
    }

    /** Runs each provider's script in the page. */
    public void injectScripts() {
        for (Map.Entry<InjectJSProvider, Integer> entry : mProviders.entrySet()) {
            String js = entry.getKey().getJS(entry.getValue());
            if (!TextUtils.isEmpty(js)) {
                mWebView.evaluateJavascript(js, null);
            }
        }
    }
}
