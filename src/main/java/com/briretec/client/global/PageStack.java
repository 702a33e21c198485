/*
 * Tracks each activity the application creates after init, in creation order, and counts how many
 * are started but not yet stopped. One lifecycle callback, registered in init, does all the
 * writing. It appends an activity on create and removes it on destroy, and it raises or lowers the
 * started count. When that count moves between zero and one it fires the foreground or background
 * listeners. The queries read the same list, so activities created before init are never seen.
 */
package com.briretec.client.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：页面堆栈管理器
 */
public class PageStack {

    /**
     * Oldest first; the last element is the most recently created activity that has not been
     * destroyed.
     */
    private final List<Activity> mActivityStack = new ArrayList<>();
    private static PageStack sInstance;

    private PageStack() {
    }

    /**
     * 表示当前可见的前台页面个数
     */
    private int frontActivityCount = 0;

    /**
     * 应用可见状态监听器
     */
    private List<OnAppForegroundChangeListener> mAppForegroundChangeListeners = new ArrayList<>();

    /**
     * Guards init so a second call does not register a second callback, which would double every
     * add and every count change.
     */
    private boolean inited = false;

    public static PageStack getInstance() {
        if (sInstance == null) {
            synchronized (PageStack.class) {
                if (sInstance == null) {
                    sInstance = new PageStack();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Application application) {
        if (inited) {
            return;
        }

        inited = true;

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                mActivityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Started minus stopped. When moving from one activity to the next, the new one
                // starts before the old one stops, so the count stays above zero and no background
                // event fires.
                frontActivityCount++;
                if (frontActivityCount == 1) {
                    //意味着 App从不可见到可见
                    for (OnAppForegroundChangeListener changeListener : mAppForegroundChangeListeners) {
                        changeListener.onAppForeground();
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
                // Zero means no started activity is left, for example one visible activity being
                // stopped takes the count from 1 to 0.
                frontActivityCount--;
                if (frontActivityCount == 0) {
                    //从可见到不可见
                    for (OnAppForegroundChangeListener changeListener : mAppForegroundChangeListeners) {
                        changeListener.onAppBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal happens only here, so an activity finished by popTo stays in the list
                // until it is destroyed.
                mActivityStack.remove(activity);
            }
        });
    }


    /**
     * Walks from the newest entry down and skips finishing activities, so the answer is right
     * between finish() and destruction. Returns null when the list is empty or every entry is
     * finishing.
     */
    public Activity getTopActivity() {
        int size = mActivityStack.size();
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                Activity a = mActivityStack.get(i);
                if (!a.isFinishing()) {
                    return a;
                }
            }
        }
        return null;
    }

    //从栈顶依次关闭页面，直到指定的 activity
    public void popTo(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        // Compares full class names. With [A, B, C] and A's name, C then B are finished and the
        // loop stops at A; if nothing matches, every listed activity is finished.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity a = mActivityStack.get(i);
            if (a.getClass().getName().equals(activityName)) {
                return;
            }
            a.finish();
        }
    }

    public int getDeep() {
        return mActivityStack.size();
    }

    @NonNull
    public List<Activity> getActivityStack() {
        return new ArrayList<>(mActivityStack);
    }

    public boolean isExistActivity(Class<? extends Activity> clazz) {
        if (clazz == null) {
            return false;
        }
        return isExistActivity(clazz.getName());
    }

    /**
     * Matches by fully qualified class name and also counts activities that are already finishing.
     */
    public boolean isExistActivity(String activeName) {
        if (TextUtils.isEmpty(activeName) || mActivityStack.isEmpty()) {
            return false;
        }
        for (Activity activity : mActivityStack) {
            if (activity != null && TextUtils.equals(activity.getClass().getName(), activeName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAppOnForeground() {
        return frontActivityCount > 0;
    }

    public void addOnAppForegroundChangeListener(OnAppForegroundChangeListener listener) {
        mAppForegroundChangeListeners.add(listener);
    }

    public void removeOnAppForegroundChangeListener(OnAppForegroundChangeListener listener) {
        mAppForegroundChangeListeners.remove(listener);
    }

    public interface OnAppForegroundChangeListener {
        void onAppForeground();
        void onAppBackground();
    }
}
