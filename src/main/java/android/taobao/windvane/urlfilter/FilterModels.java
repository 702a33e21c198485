/*
 * Plain mutable holders for filter data: a rule (pattern, on by default, level bounds, typed
 * parameter maps) and a response (parameters, message, code, URL).
 */
package android.taobao.windvane.urlfilter;

import java.util.HashMap;
import java.util.Map;

public final class FilterModels {
    public static final class FilterRule {
        public String pattern;
        public boolean enabled = true;
        public int minLevel;
        public int maxLevel;
        /**
         * Both maps start empty, so callers can put entries without null checks.
         */
        public Map<String, Integer> intParams = new HashMap<String, Integer>();
        public Map<String, String> stringParams = new HashMap<String, String>();
    }

    public static final class FilterResponse {
        public Map<String, String> params = new HashMap<String, String>();
        public String message;
        public int code;
        public String url;
    }
}
