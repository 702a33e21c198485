/* Stand-in for the WindVane web container core (outside code): keeps the monitor's config, takes
 * config updates of the name "monitor" and stores them for the next start. */
package android.taobao.windvane.monitor;

import android.taobao.windvane.config.WVConfigHandler;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.util.ConfigStorage;

import org.json.JSONObject;

public class WVMonitorConfigManager {
    public static final String STORE_FILE = "wv_main_config";
    public static final String STORE_KEY = "monitorwv-data";

    private static final WVMonitorConfigManager sInstance = new WVMonitorConfigManager();

    public WVMonitorConfig config = new WVMonitorConfig();

    public static WVMonitorConfigManager getInstance() {
        return sInstance;
    }

    /** Throws on a text that is not a JSON object. */
    public static WVMonitorConfig parseConfig(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        WVMonitorConfig config = new WVMonitorConfig();
        config.v = object.optString("v", config.v);
        config.stat = object.optBoolean("stat", config.stat);
        return config;
    }

    /** Applies and stores a "monitor" config update; a bad one is dropped. */
    public static class ConfigUpdateHandler extends WVConfigHandler {
        private final WVMonitorConfigManager manager;

        public ConfigUpdateHandler(WVMonitorConfigManager manager) {
            this.manager = manager;
        }

        @Override
        public void update(String json) {
            try {
                manager.config = parseConfig(json);
                ConfigStorage.putStringVal(STORE_FILE, STORE_KEY, json);
            } catch (Exception e) {
                android.taobao.windvane.util.TaoLog.w("WVMonitorConfig", "bad config: " + e.getMessage());
            }
        }
    }

    /** Hears container events for the monitor; it claims none. */
    public static class PageEventListener implements WVEventListener {
        @Override
        public Object onEvent(int id, Object... args) {
            return null;
        }
    }
}
