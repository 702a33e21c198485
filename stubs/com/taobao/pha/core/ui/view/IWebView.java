/* Stand-in for the PHA (progressive hybrid app) container core (outside code): a web view of a PHA page. */
package com.taobao.pha.core.ui.view;

import android.view.View;

public interface IWebView {
    View getView();

    void loadUrl(String url);

    void setWebViewClient(IWebViewClient client);

    void setWebChromeClient(IWebChromeClient client);
}
