/* Stand-in for the Weex SDK (outside code, an engine): the page's callback handed to a module method. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
