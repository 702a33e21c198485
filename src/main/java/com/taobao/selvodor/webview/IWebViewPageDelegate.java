/*
 * Lets a page supply the client for a WVUCWebView, receive the created view with its context, and
 * be notified on destroy.
 */
package com.taobao.selvodor.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

public interface IWebViewPageDelegate  {
	public WVUCWebViewClient createWVUCWebViewClient(Context context);
	public void onWebViewCreated(Context context, WVUCWebView webView);
	public void onDestroy();
}
