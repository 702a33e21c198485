/* Stand-in for the PHA (progressive hybrid app) container core (outside code): switches of the container; the default
 * answers each from its fallback. */
package com.taobao.pha.core;

public interface IConfigProvider {
    String getConfig(String key, String defaultValue);

    class DefaultConfigProvider implements IConfigProvider {
        @Override
        public String getConfig(String key, String defaultValue) {
            return defaultValue;
        }
    }
}
