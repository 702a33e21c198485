/*
 * Process-wide static registry for URL filtering: a set of rules, a compiled-pattern cache keyed
 * by string, one request interceptor, an enabled check and a name provider. All state is static
 * and shared by every caller.
 */
package android.taobao.windvane.urlfilter;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class FilterRegistry {
    private static Set<FilterModels.FilterRule> rules;
    private static RequestInterceptor handler;
    private static Map<String, Pattern> patternCache;
    private static FilterSwitch enabledCheck;
    private static NameProvider nameProvider;

    /**
     * Returns the live synchronized set, not a copy; iterating it still needs a lock on the set
     * itself.
     */
    public static Set<FilterModels.FilterRule> getRules() {
        return FilterRegistry.rules;
    }

    public static Map<String, Pattern> getPatternCache() {
        return FilterRegistry.patternCache;
    }

    public static RequestInterceptor getHandler() {
        return FilterRegistry.handler;
    }

    public static void setHandler(final RequestInterceptor handler) {
        FilterRegistry.handler = handler;
    }

    /**
     * Empties rules and cached patterns but keeps the handler, enabled check and name provider.
     */
    public static void clearAll() {
        FilterRegistry.rules.clear();
        FilterRegistry.patternCache.clear();
    }

    public static FilterSwitch getEnabledCheck() {
        return FilterRegistry.enabledCheck;
    }

    public static NameProvider getNameProvider() {
        return FilterRegistry.nameProvider;
    }

    static {
        // FilterRule does not override equals, so duplicates are detected only by object identity.
        FilterRegistry.rules = Collections.synchronizedSet(new HashSet<FilterModels.FilterRule>());
        FilterRegistry.handler = null;
        FilterRegistry.patternCache = Collections.synchronizedMap(new HashMap<String, Pattern>());
        FilterRegistry.enabledCheck = null;
        FilterRegistry.nameProvider = null;
    }
}
