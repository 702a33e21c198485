/*
 * On Android 7.1 only, swaps the window service for a WindowManager whose addView catches
 * BadTokenException instead of throwing it. The other methods shown pass straight through to the
 * wrapped manager.
 */
package com.briretec.inspect.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 7.1系统上Toast的窗口token失效时addView会抛BadTokenException，这里对WindowManager做safeToast包装
 */
public class SafeToastServiceUtil {

    public static Object getSystemService(String name, Object service) {
        // The service comes back unchanged unless all four checks pass. The last check stops an
        // already wrapped manager from being wrapped again when the service is fetched more than
        // once.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && Context.WINDOW_SERVICE.equals(name)
                && service instanceof WindowManager && !(service instanceof SafeWindowManager)) {
            return new SafeWindowManager((WindowManager) service);
        }
        return service;
    }

    private static class SafeWindowManager implements WindowManager {
        private final WindowManager mBase;

        SafeWindowManager(WindowManager base) {
            mBase = base;
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            try {
                mBase.addView(view, params);
            } catch (WindowManager.BadTokenException e) {
                // The exception is printed and addView returns normally, so the caller goes on as
                // if the view had been added.
                e.printStackTrace();
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            mBase.updateViewLayout(view, params);
        }

        @Override
        public void removeView(View view) {
            mBase.removeView(view);
        }

        @Override
        public android.view.Display getDefaultDisplay() {
            return mBase.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            mBase.removeViewImmediate(view);
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            mBase.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        // hidden in the SDK, abstract in the framework
        public android.graphics.Region getCurrentImeTouchRegion() {
            // Forwards to the wrapped manager like the other methods.
            return mBase.getCurrentImeTouchRegion();
        }
    }
}
