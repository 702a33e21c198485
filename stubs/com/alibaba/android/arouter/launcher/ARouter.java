/* Stand-in for the ARouter library (outside code): the entry; init loads the routes (see LogisticsCenter). */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;

public class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static volatile boolean sDebug;

    public static void openDebug() {
        sDebug = true;
    }

    public static void openLog() {
        sDebug = true;
    }

    public static void init(Application application) {
        LogisticsCenter.init(application);
        if (sDebug) {
            Log.d("ARouter", "init done");
        }
    }

    /**
     * This stub returns the instance even before init, whereas ARouter throws InitException then.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }
}
