/* Stand-in for the PHA (progressive hybrid app) container core (outside code): gives the value of a template placeholder
 * such as "${queryParams.id}" (the whole placeholder is the key), null when it has none. */
package com.taobao.pha.core.utils;

public interface DataSourceProvider {
    String get(String key);
}
