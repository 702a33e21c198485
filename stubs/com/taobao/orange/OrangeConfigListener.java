/* Stand-in for the Orange config SDK (outside code): told that a group has values. */
package com.taobao.orange;

public interface OrangeConfigListener {
    void onConfigUpdate(String groupName);
}
