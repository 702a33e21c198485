/* Stand-in for the Orange config SDK (outside code): told that a group has values; args holds "fromCache". */
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String groupName, Map<String, String> args);
}
