/* Stand-in for the PHA (progressive hybrid app) container core (outside code): a request of a PHA page. */
package com.taobao.pha.core.ui.view;

import android.net.Uri;

import java.util.Map;

public interface IWebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
