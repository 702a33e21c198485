/* Stand-in for the PHA (progressive hybrid app) container core (outside code): browser-side events of a PHA page's web
 * view; the defaults leave each to the web view. */
package com.taobao.pha.core.ui.view;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;

public interface IWebChromeClient {
    default void onReceivedTitle(IWebView view, String title) {
    }

    default boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    default void onProgressChanged(IWebView view, int newProgress) {
    }

    default void onReceivedIcon(IWebView view, Bitmap icon) {
    }

    default void onReceivedTouchIconUrl(IWebView view, String url, boolean precomposed) {
    }
}
