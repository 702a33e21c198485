/*
 * Tracks whether the app's main process has any started activity by registering one lifecycle
 * callback object with the Application. Starts and stops of activities in the main process raise
 * and lower a shared visible count. When the count reaches one, a foreground broadcast limited to
 * the app's package is sent, and when it falls to zero, a background broadcast is sent; each is
 * followed by a pass over the registered listeners under sLock. Nothing is counted until init has
 * been called. isPackageInstalled is an independent check over the installed package list.
 */
package com.tmall.wireless.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class TMAppStatusUtil {

    private static final String TAG = "tmall-TMAppStatusUtil";
    /**
     * action app process switch to foreground action, this action is sent in the main process.
     */
    public static final String ACTION_APP_SWITCH_TO_FOREGROUND = "com.tmall.wireless.action.app_switch_to_foreground";
    /**
     * action app process switch to background
     */
    public static final String ACTION_APP_SWITCH_TO_BACKGROUND = "com.tmall.wireless.action.app_switch_to_background";
    /**
     * These activity actions and the PARAM_ keys are declared for callers; the callbacks here send
     * only the two switch actions.
     */
    public static final String ACTION_ACTIVITY_CREATE = "com.tmall.wireless.action.activity_create";
    public static final String ACTION_ACTIVITY_START = "com.tmall.wireless.action.activity_start";
    public static final String ACTION_ACTIVITY_RESUME = "com.tmall.wireless.action.activity_resume";
    public static final String ACTION_ACTIVITY_PAUSE = "com.tmall.wireless.action.activity_pause";
    public static final String ACTION_ACTIVITY_STOP = "com.tmall.wireless.action.activity_stop";
    public static final String ACTION_ACTIVITY_DESTROY = "com.tmall.wireless.action.activity_destroy";

    public static final String PARAM_ACTIVITY = "activity";
    public static final String PARAM_BUNDLE = "bundle";

    /**
     * Used to save the activity numbers that currently visible.
     */
    private static volatile int sVisibleActivityCount = 0;
    /**
     * Created on first use and then reused, so each init call hands the same callback object to
     * registerActivityLifecycleCallbacks.
     */
    private static Application.ActivityLifecycleCallbacks sActivityLifecycleCallbacks;
    /**
     * Read only inside synchronized (sLock) blocks in the callbacks.
     */
    private static List<OnAppStatusChangeListener> sAppStatusChangeListenerList = new ArrayList<>();
    /**
     * Zero-length array used only as a monitor object for the listener list.
     */
    private static byte[] sLock = new byte[0];

    public static void init(Application application) {
        // Activities started before this call are not counted, because their start callbacks have
        // already happened.
        application.registerActivityLifecycleCallbacks(getsActivityLifecycleCallbacks());
    }

    private static Application.ActivityLifecycleCallbacks getsActivityLifecycleCallbacks() {
        if (sActivityLifecycleCallbacks == null) {
            sActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // isInMainProcess compares the current process name with the package name, so
                    // activities running in the app's other processes leave the count untouched.
                    if (TMProcessUtil.isInMainProcess(activity)) {
                        sVisibleActivityCount++;
                        // Equality with 1 marks the 0-to-1 edge: starting A gives 1 and
                        // broadcasts, then starting B over it gives 2 and sends nothing.
                        if (sVisibleActivityCount == 1) {
                            final Intent intent = new Intent(ACTION_APP_SWITCH_TO_FOREGROUND);
                            // setPackage restricts delivery to receivers inside this app's own
                            // package.
                            intent.setPackage(activity.getPackageName());
                            activity.getApplicationContext().sendBroadcast(intent);
                            // Listeners are walked only after the broadcast has been sent, and
                            // sLock is held for the whole pass.
                            synchronized (sLock) {
                                if (!sAppStatusChangeListenerList.isEmpty()) {
                                    for (OnAppStatusChangeListener onAppStatusChangeListener : sAppStatusChangeListenerList) {
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (TMProcessUtil.isInMainProcess(activity)) {
                        sVisibleActivityCount--;
                        // Trace: with A and B visible the count is 2, stopping B gives 1 and
                        // stopping A gives 0, which sends one background broadcast; when A opens
                        // B, B starts before A stops, so the count goes 1, 2, 1 with no broadcast.
                        if (sVisibleActivityCount == 0) {
                            final Intent intent = new Intent(ACTION_APP_SWITCH_TO_BACKGROUND);
                            intent.setPackage(activity.getPackageName());
                            activity.getApplicationContext().sendBroadcast(intent);
                            synchronized (sLock) {
                                if (!sAppStatusChangeListenerList.isEmpty()) {
                                    for (OnAppStatusChangeListener onAppStatusChangeListener : sAppStatusChangeListenerList) {
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
        }
        return sActivityLifecycleCallbacks;
    }

	public static boolean isPackageInstalled(Context context,String packageName) {
		// Scans every installed package in order, compares names ignoring case, returns true on
		// the first match and false when nothing matches, including for an empty list.
		PackageManager packageManager = context.getPackageManager();

		List<PackageInfo> packages = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); ++i) {
			PackageInfo info = packages.get(i);
			if(info.packageName.equalsIgnoreCase(packageName)){
				return true;
			}
		}
		return false;
	}

    /**
     * Element type of sAppStatusChangeListenerList; it declares no methods.
     */
    public interface OnAppStatusChangeListener {
    }
}
