/* Stand-in for the PHA (progressive hybrid app) container core (outside code): handles the JS APIs of PHA pages. */
package com.taobao.pha.core.jsbridge;

public interface IBridgeAPIHandler {
}
