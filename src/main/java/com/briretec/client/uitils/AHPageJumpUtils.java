/*
 * Starts activities by explicit package and class name, with optional Bundle extras and optional
 * result delivery to an activity or fragment. The shorter switchPanel overloads fill in the
 * application's package and funnel into the four-argument form, which picks the starting context.
 * Each entry point returns silently when AHBaseUtils has no application.
 */
package com.briretec.client.uitils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.briretec.client.baseutils.AHBaseUtils;
import com.taobao.diandian.util.AHLog;

public class AHPageJumpUtils {

    private static final String TAG = "ActivityJumpUtil";

    /**
     * 通用的方法跳转界面<br>
     *
     * @param context   上下文
     * @param className 要跳转的activity
     */
    public static void switchPanel(final Context context, final String className) {
        switchPanel(context, className, null);
    }

    /**
     * 通用的方法跳转界面<br>
     *
     * @param context   上下文
     * @param className 要跳转的activity
     * @param data      Bundle数据
     */
    public static void switchPanel(final Context context, final String className, final Bundle data) {
        // Checked here because the package name comes from the application; without it nothing is
        // started.
        if (AHBaseUtils.getInstance().getApplication() == null) {
            return;
        }
        switchPanel(context,AHBaseUtils.getInstance().getApplication().getPackageName(),
                className, data);
    }
    /**
     * 通用的方法跳转界面<br>
     *
     * @param context     上下文
     * @param packageName application包名
     * @param className   要跳转的activity
     * @param data        Bundle数据
     */
    public static void switchPanel(final Context context, final String packageName,
                                   final String className, final Bundle data) {
        AHLog.Logd(TAG, String.format("packageName:%s, activityName:%s, bundle:%s", packageName, className, data));
        Intent intent = new Intent();
        // The class name must be fully qualified; setClassName does not prefix the package.
        intent.setClassName(packageName, className);
        if (data != null) {
            intent.putExtras(data);
        }
        if (AHBaseUtils.getInstance().getApplication() == null) {
            return;
        }
        // An Activity or other non-application context starts the activity directly; a null
        // context or the application context falls back to the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK because it has no task of its own.
        if (context != AHBaseUtils.getInstance().getApplication().getApplicationContext() &&
                context != null) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AHBaseUtils.getInstance().getApplication().getApplicationContext().startActivity(intent);
        }

    }

    public static void switchPanelForResultFromFragment(Fragment fragment, final String className,
                                                        final Bundle data, int requestCode) {
        if (AHBaseUtils.getInstance().getApplication() == null) {
            return;
        }
        AHLog.Logd(TAG, String.format("activityName:%s, bundle:%s", className, data));
        Intent intent = new Intent();
        intent.setClassName(AHBaseUtils.getInstance().getApplication().getPackageName(), className);
        if (data != null) {
            intent.putExtras(data);
        }
        // The result comes back to this fragment's onActivityResult with requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }
    /**
     * context must be an Activity, since it is cast for startActivityForResult; any other Context
     * throws ClassCastException. The result goes to that activity's onActivityResult.
     */
    public static void switchPanelForResult(Context context, final String className,
                                            final Bundle data, int requestCode) {
        if (AHBaseUtils.getInstance().getApplication() == null) {
            return;
        }
        AHLog.Logd(TAG, String.format("activityName:%s, bundle:%s", className, data));
        Intent intent = new Intent();
        intent.setClassName(AHBaseUtils.getInstance().getApplication().getPackageName(), className);
        if (data != null) {
            intent.putExtras(data);
        }
        ((Activity)context).startActivityForResult(intent, requestCode);
    }
}
