/*
 * Implements the web view's UrlFilter hook without acting on anything: filtrate ignores the web
 * view, context and URL it is given and returns false on every call.
 */
package com.briretec.inspect.windvane;

import android.content.Context;

import androidx.annotation.NonNull;

import com.uc.alijkwebview.taobao.utils.UrlFilter;
import com.uc.webview.export.WebView;

public class AHInspectUrlFilter implements UrlFilter {

  public static final String TAG = "BriretecInspectUrlFilter";

  private static final String ORDER_DETAIL_URL = "order_detail_url";

  @Override
  public boolean filtrate(WebView webView, @NonNull Context context, @NonNull String url) {
    return false;
  }
}
