/* Stand-in for the UT user-track SDK (outside code): builders of the hit maps that the tracker sends. */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * Each builder collects string pairs, dropping any pair with a null key or value, and build
 * returns a copy; the subclasses preset EVENTID and ARG1.
 */
public class UTHitBuilders {

    public static class UTHitBuilder {
        protected final Map<String, String> mHit = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null && value != null) {
                mHit.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    setProperty(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            setProperty("EVENTID", "19999");
            setProperty("ARG1", eventLabel);
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            setProperty("PAGE", pageName);
            setProperty("EVENTID", "2101");
            setProperty("ARG1", pageName + "_" + controlName);
        }
    }
}
