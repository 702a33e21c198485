/* Stand-in for the AVFS storage SDK (outside code): a key-object store. */
package com.taobao.alivfssdk.cache;

public interface IAVFSCache {
    boolean containObjectForKey(String key);

    <T> T objectForKey(String key, Class<T> type);

    boolean setObjectForKey(String key, Object value);
}
