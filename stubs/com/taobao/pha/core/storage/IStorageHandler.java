/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the app's key-value storage for pages. */
package com.taobao.pha.core.storage;

public interface IStorageHandler {
    /** The stored value of key, null when there is none. */
    String getItem(String key);
}
