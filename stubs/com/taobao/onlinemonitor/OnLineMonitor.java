/* Stand-in for the OnLineMonitor APM SDK (outside code): takes the app's listeners; the stand-in watches nothing, so none is called. */
package com.taobao.onlinemonitor;

import android.app.Activity;

public class OnLineMonitor {

    public static class OnLineStat {
    }

    public interface OnBackForGroundListener {
        void onToggleForGround();

        void onToggleBackGround();

        void onJustToggleForGround();

        void onJustToggleBackGround();
    }

    public interface OnActivityLifeCycle {
        void onActivityCreate(Activity activity, OnLineStat onLineStat);

        void onActivityStarted(Activity activity, OnLineStat onLineStat);

        void onActivityResume(Activity activity, OnLineStat onLineStat);

        void onActivityPaused(Activity activity, OnLineStat onLineStat);

        void onActivityStoped(Activity activity, OnLineStat onLineStat);

        void onActivityDestroyed(Activity activity, OnLineStat onLineStat);

        void onActivityIdle(Activity activity, OnLineStat onLineStat);
    }

    public interface OnCheckViewTree {
        void onCheckViewTree(OnLineStat onLineStat, Activity activity, int oper);
    }

    public static void registerBackForGroundListener(OnBackForGroundListener listener) {
    }

    public static void registerOnActivityLifeCycle(OnActivityLifeCycle listener) {
    }

    public static void registerOnCheckViewTree(OnCheckViewTree listener) {
    }
}
