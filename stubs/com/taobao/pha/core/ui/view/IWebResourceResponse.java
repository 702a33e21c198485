/* Stand-in for the PHA (progressive hybrid app) container core (outside code): a response handed to or given by a PHA page. */
package com.taobao.pha.core.ui.view;

import java.io.InputStream;
import java.util.Map;

public interface IWebResourceResponse {
    String getMimeType();

    String getEncoding();

    InputStream getData();

    Map<String, String> getResponseHeaders();
}
