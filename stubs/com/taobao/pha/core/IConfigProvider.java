/* Stand-in for the PHA (progressive hybrid app) container core (outside code): switches of the container; the default
 * has none set, so each reader takes its own fallback. */
package com.taobao.pha.core;

public interface IConfigProvider {
    /** The switch's value, null when it is not set. */
    String getConfig(String key);

    class DefaultConfigProvider implements IConfigProvider {
        @Override
        public String getConfig(String key) {
            return null;
        }
    }
}
