/* Stand-in for the AliPrivacy SDK's JS plugin answer (outside code): what a bridge handler sends back to the page. */
package com.alibaba.wireless.aliprivacyext.plugins;

import java.util.Map;

public interface PluginCallback {
    void success(Map<String, Object> result);

    void fail(Map<String, Object> result);
}
