/*
 * Shows toasts only in debug builds and only for non-empty messages. Each toast is posted to the
 * main thread through MainHandler, so callers on any thread, such as the async URL check, can use
 * it.
 */
package com.briretec.router.core.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.selvodor.GlobalConfig;

/**
 * @Description 路由调试用toast，仅在debug环境展示
 */
public class RouteDebugToast {

    private RouteDebugToast() {

    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (GlobalConfig.isDebug() && !TextUtils.isEmpty(msg)) {
            MainHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the application from GlobalConfig as the context, so callers need not
                    // supply one.
                    Toast.makeText(GlobalConfig.getApplication(), msg, duration).show();
                }
            });
        }
    }

}
