/* Stand-in for the WindVane web container core (outside code): config handlers by name; an update
 * hands the new config to the handler of its name. */
package android.taobao.windvane.config;

import java.util.concurrent.ConcurrentHashMap;

public class WVConfigManager {
    private static final WVConfigManager sInstance = new WVConfigManager();
    private final ConcurrentHashMap<String, WVConfigHandler> mHandlers = new ConcurrentHashMap<>();

    public static WVConfigManager getInstance() {
        return sInstance;
    }

    public void registerHandler(String name, WVConfigHandler handler) {
        mHandlers.put(name, handler);
    }

    public boolean updateConfig(String name, String config) {
        WVConfigHandler handler = mHandlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.update(config);
        return true;
    }
}
