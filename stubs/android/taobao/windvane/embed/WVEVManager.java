/* Stand-in for the WindVane web container core (outside code): the registry of embed view types. */
package android.taobao.windvane.embed;

import java.util.concurrent.ConcurrentHashMap;

public class WVEVManager {
    private static final ConcurrentHashMap<String, Class<? extends BaseEmbedView>> sViews = new ConcurrentHashMap<>();

    public static boolean registerEmbedView(String type, Class<? extends BaseEmbedView> clazz, boolean isAlone) {
        if (type == null || clazz == null) {
            return false;
        }
        sViews.put(type, clazz);
        return true;
    }

    public static Class<? extends BaseEmbedView> getEmbedView(String type) {
        return sViews.get(type);
    }
}
