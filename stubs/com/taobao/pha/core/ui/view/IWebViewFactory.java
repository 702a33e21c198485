/* Stand-in for the PHA (progressive hybrid app) container core (outside code): makes the web view of a page. */
package com.taobao.pha.core.ui.view;

import android.content.Context;

public interface IWebViewFactory {
    IWebView createWebView(Context context, String url);
}
