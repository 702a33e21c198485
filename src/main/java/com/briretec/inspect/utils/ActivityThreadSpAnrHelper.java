/*
 * Uses reflection to reach the current ActivityThread's mH handler and set its callback field,
 * then on the listed message codes empties QueuedWork's sPendingWorkFinishers queue before the
 * handler processes the message. Each step catches any Throwable and only prints it, so when a
 * class or field is not found the app keeps running without the change.
 */
package com.briretec.inspect.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 8.0以下ActivityThread的mH处理SERVICE_ARGS/STOP_SERVICE/PAUSE_ACTIVITY/STOP_ACTIVITY前会等待SharedPreferences的
 * apply写盘完成（QueuedWork.waitToFinish），容易ANR。这里给mH加一个Callback，在这些消息前清空等待队列。
 */
public class ActivityThreadSpAnrHelper {
    /**
     * Message codes of ActivityThread's handler, matched by value in the callback below.
     */
    private static final int SERVICE_ARGS = 115;
    private static final int STOP_SERVICE = 116;
    private static final int PAUSE_ACTIVITY = 101;
    private static final int STOP_ACTIVITY_HIDE = 104;

    public static void tryHackActivityThreadH() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so invoke takes null as its target.
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Field hField = activityThread.getDeclaredField("mH");
            hField.setAccessible(true);
            final Handler h = (Handler) hField.get(thread);
            Field callbackField = Handler.class.getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            // A Handler consults mCallback first; returning false from it, as this one always
            // does, lets the handler's own handleMessage run afterwards as usual.
            callbackField.set(h, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Any other message code passes through untouched.
                    switch (msg.what) {
                        case SERVICE_ARGS:
                        case STOP_SERVICE:
                        case PAUSE_ACTIVITY:
                        case STOP_ACTIVITY_HIDE:
                            clearPendingFinishers();
                            break;
                    }
                    return false;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void clearPendingFinishers() {
        try {
            // The field is static, so get(null) reads it without an instance.
            Field finishers = Class.forName("android.app.QueuedWork").getDeclaredField("sPendingWorkFinishers");
            finishers.setAccessible(true);
            ((ConcurrentLinkedQueue<?>) finishers.get(null)).clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
