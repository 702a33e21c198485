/* Stand-in for AliWeex (outside code, the Weex container): the app's source of Weex configuration values. */
package com.alibaba.aliweex;

public interface IConfigAdapter {
    String getConfig(String section, String key, String defaultValue);
}
