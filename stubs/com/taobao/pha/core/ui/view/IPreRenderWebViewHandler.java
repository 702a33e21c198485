/* Stand-in for the PHA (progressive hybrid app) container core (outside code): pre-renders web views. */
package com.taobao.pha.core.ui.view;

public interface IPreRenderWebViewHandler {
}
