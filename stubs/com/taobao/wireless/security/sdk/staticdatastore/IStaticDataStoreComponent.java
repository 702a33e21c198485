/* Stand-in for the SecurityGuard SDK (outside code): the static data store; see SecurityGuardManager for where its values come from. */
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index);

    String getExtraData(String key);
}
