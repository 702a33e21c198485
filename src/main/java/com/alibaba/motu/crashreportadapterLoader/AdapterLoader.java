/*
 * Starts the crash-report adapter once per process: a new controller subscribes to Orange config
 * updates and is installed as the config listener of AdapterConfig, and then DmInsight is started.
 */
package com.alibaba.motu.crashreportadapterLoader;

import android.content.Context;

import com.alibaba.motu.crashreportadapter.AdapterConfig;
import com.alibaba.motu.crashreportadapterLoader.orange.AdapterControllerImpl;
import com.taobao.android.dm.insight.DmInsight;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdapterLoader {

    AtomicBoolean enabling = new AtomicBoolean(false);

    private AdapterLoader() {

    }

    static class SingletonHolder {
        private static final AdapterLoader instance = new AdapterLoader();
    }

    public static AdapterLoader getInstance() {
        return SingletonHolder.instance;
    }

    public void loaderStart(Context context) {
        // Only the first caller flips the flag and runs setup. Later or concurrent calls do
        // nothing, and the flag is never reset.
        if (enabling.compareAndSet(false, true)) {
            AdapterControllerImpl controller = new AdapterControllerImpl();
            controller.registOrangeListener();
            AdapterConfig.getInstance().setConfigListener(controller);
            try {
                DmInsight.getInstance().start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
