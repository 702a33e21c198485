/* Stand-in for the AliPrivacy SDK's config source (outside code): told when the core has registered it. */
package com.alibaba.wireless.aliprivacy.adapter;

public interface IConfigAdapter {
    void onRegistered();
}
