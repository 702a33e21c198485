/* Stand-in for the Weex SDK (outside code, an engine): a module told when its page instance goes away. */
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
