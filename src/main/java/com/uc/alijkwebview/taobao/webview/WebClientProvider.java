/*
 * Declares a factory that supplies the WVUCWebViewClient for a web view.
 */
package com.uc.alijkwebview.taobao.webview;

import android.taobao.windvane.extra.uc.WVUCWebViewClient;

public interface WebClientProvider {
    WVUCWebViewClient createClient();
}
