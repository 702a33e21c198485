/* Stand-in for the Orange config SDK (outside code): told that a group has values, and whether they came from the local cache. */
package com.taobao.orange;

public interface OrangeConfigListenerV1 {
    void onConfigUpdate(String groupName, boolean isFromCache);
}
