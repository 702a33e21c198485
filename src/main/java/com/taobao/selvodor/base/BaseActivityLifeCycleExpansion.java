/*
 * Exposes one shared instance that forwards named activity lifecycle callbacks, with their
 * arguments unchanged, to the inherited doAction.
 */
package com.taobao.selvodor.base;

public class BaseActivityLifeCycleExpansion extends BaseLifeCycleExpansion {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static BaseActivityLifeCycleExpansion sInstance = new BaseActivityLifeCycleExpansion();

    public static BaseActivityLifeCycleExpansion getInstance() {
        return sInstance;
    }

    public boolean onCreateOptionsMenu(Object... arg) {
        return doAction("onCreateOptionsMenu", arg);
    }

    public boolean onCreateOptionsMenuDisable(Object... arg) {
        return doAction("onCreateOptionsMenuDisable", arg);
    }

    /**
     * The result of doAction is discarded here.
     */
    public void onDestroy(Object... arg) {
        doAction("onDestroy", arg);
    }
}
