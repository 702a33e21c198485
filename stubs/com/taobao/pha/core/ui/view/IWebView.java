/* Stand-in for the PHA (progressive hybrid app) container core (outside code): a web view of a PHA page. */
package com.taobao.pha.core.ui.view;

public interface IWebView {
}
