/* Stand-in for the WindVane web container core (outside code): groups of page urls. The url patterns
 * are a JSON object of group to regular expression; a url that none matches is in GROUP_OTHER. */
package android.taobao.windvane.config;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class WVURLConfig {
    public static final String GROUP_OTHER = "6";

    private static final WVURLConfig sInstance = new WVURLConfig();
    private final Map<String, Pattern> mGroups = new LinkedHashMap<>();
    private String mUrlRules;
    private String mApiGroup;

    public static WVURLConfig getInstance() {
        return sInstance;
    }

    /** A config that does not parse leaves the groups as they were. */
    public synchronized void setUrlConfig(String urlPatterns, String urlRules, String apiGroup) {
        try {
            JSONObject patterns = new JSONObject(urlPatterns);
            Map<String, Pattern> groups = new LinkedHashMap<>();
            for (Iterator<String> keys = patterns.keys(); keys.hasNext(); ) {
                String group = keys.next();
                groups.put(group, Pattern.compile(patterns.getString(group)));
            }
            mGroups.clear();
            mGroups.putAll(groups);
            mUrlRules = urlRules;
            mApiGroup = apiGroup;
        } catch (Exception e) {
            android.taobao.windvane.util.TaoLog.e("WVURLConfig", "bad url patterns: " + e.getMessage());
        }
    }

    public synchronized String getUrlGroup(String url) {
        if (url != null) {
            for (Map.Entry<String, Pattern> entry : mGroups.entrySet()) {
                if (entry.getValue().matcher(url).find()) {
                    return entry.getKey();
                }
            }
        }
        return GROUP_OTHER;
    }
}
