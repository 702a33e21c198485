/*
 * Shows toasts from any thread by posting them to the main looper. The toast is skipped unless the
 * context is an Application or an Activity that is not finishing.
 */
package com.selrovel.sdk.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg, final Context context) {
        showToastWithDuration(msg, context, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(final String msg, final Context context, final int duration) {
        // The context is checked at call time, not when the task runs. A service or any other
        // context type gets no toast.
        if ((context instanceof Activity && !(((Activity) context).isFinishing())) || context instanceof Application) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Toast toast = Toast.makeText(context, msg, duration);
                    toast.show();
                }
            });
        }
    }
}
