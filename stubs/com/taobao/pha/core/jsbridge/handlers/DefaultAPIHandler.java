/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the default JS API handler. */
package com.taobao.pha.core.jsbridge.handlers;

import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;

public class DefaultAPIHandler implements IBridgeAPIHandler {
}
