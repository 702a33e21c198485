/* Stand-in for the Pangu application base (outside code, the host framework of the old launch): an application
 * whose cross-activity callbacks hear each activity's create, start, stop and destroy. */
package com.taobao.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class PanguApplication extends Application {

    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    private final java.util.Map<CrossActivityLifecycleCallback, ActivityLifecycleCallbacks> mCallbacks =
            new java.util.HashMap<>();

    public void registerCrossActivityLifecycleCallback(final CrossActivityLifecycleCallback callback) {
        ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                callback.onCreated(activity);
            }

            public void onActivityStarted(Activity activity) {
                callback.onStarted(activity);
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                callback.onStopped(activity);
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                callback.onDestroyed(activity);
            }
        };
        mCallbacks.put(callback, callbacks);
        registerActivityLifecycleCallbacks(callbacks);
    }

    public void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        ActivityLifecycleCallbacks callbacks = mCallbacks.remove(callback);
        if (callbacks != null) {
            unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
