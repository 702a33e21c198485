/* Stand-in for the image library's Taobao compat layer (outside code): follows page changes for
 * the image statistics. No statistics service is here, so it only exists to be unregistered. */
package com.taobao.phenix.compat.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class NavigationLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private static final NavigationLifecycleObserver sInstance = new NavigationLifecycleObserver();

    public static NavigationLifecycleObserver getInstance() {
        return sInstance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
