/*
 * Forwards start, end, stage and property calls to an APM adapter created for the given type. Each
 * call becomes a no-op when no adapter is held, so callers need no null checks.
 */
package android.taobao.windvane.extra.perf;

import com.taobao.monitor.performance.APMAdapterFactoryProxy;
import com.taobao.monitor.performance.IWXApmAdapter;

/**
 * 包装APM的监控模块。
 */
public final class ApmAdapterWrapper {
    public static int index;
    private IWXApmAdapter adapter;

    /**
     * Any Throwable from the factory is swallowed and leaves adapter null, so every method below
     * then silently does nothing.
     */
    public ApmAdapterWrapper(String type) {
        try {
            adapter = APMAdapterFactoryProxy.instance().createApmAdapterByType(type);
        } catch (Throwable ignored) {
        }
    }

    public final void onStart(String name) {
        if (adapter == null) {
            return;
        }
        adapter.onStart(name);
    }

    public final void onEnd() {
        if (adapter == null) {
            return;
        }
        adapter.onEnd();
    }

    public final void onStage(String name, long timestamp) {
        if (adapter == null) {
            return;
        }
        adapter.onStage(name, timestamp);
    }

    public final void addProperty(String key, Object value) {
        if (adapter == null) {
            return;
        }
        adapter.addProperty(key, value);
    }
}
