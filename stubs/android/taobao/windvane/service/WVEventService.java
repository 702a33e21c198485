/* Stand-in for the WindVane web container core (outside code): container events by id, handed to
 * each listener in turn until one claims it. */
package android.taobao.windvane.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVEventService {
    private static final WVEventService sInstance = new WVEventService();
    private final List<WVEventListener> mListeners = new CopyOnWriteArrayList<>();

    public static WVEventService getInstance() {
        return sInstance;
    }

    public void addEventListener(WVEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeEventListener(WVEventListener listener) {
        mListeners.remove(listener);
    }

    public Object onEvent(int id, Object... args) {
        for (WVEventListener listener : mListeners) {
            Object result = listener.onEvent(id, args);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
