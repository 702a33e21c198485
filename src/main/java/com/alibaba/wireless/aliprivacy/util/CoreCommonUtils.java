/*
 * Static helpers for the privacy core: a null check that logs a caller-supplied message, a test
 * for whether any activity can handle an intent, a factory that names every thread it makes, and a
 * check of the app's debuggable flag. hasIntent needs Environment to hold an app context and
 * returns false while it has none.
 */
package com.alibaba.wireless.aliprivacy.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alibaba.wireless.aliprivacy.ApLog;
import com.alibaba.wireless.aliprivacy.router.common.Environment;

import java.util.List;
import java.util.concurrent.ThreadFactory;

public class CoreCommonUtils {

    private static final String TAG = "CoreCommonUtils";

    /**
     * Returns true when object is null and logs tip at debug level in that case; a non-null object
     * passes without logging.
     */
    public static boolean isNull(Object object, String tip) {
        if (object == null) {
            ApLog.d(TAG, tip);
        }
        return object == null;
    }

    public static boolean hasIntent(Intent intent) {
        Context appContext = Environment.getAppContext();
        if (appContext == null || intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones startActivity can reach for an implicit intent.
        List<ResolveInfo> infos = appContext.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Every thread from the returned factory gets the same name and daemon flag, so threads from
     * one factory cannot be told apart by name.
     */
    public static ThreadFactory getThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    public static boolean isDebug(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
