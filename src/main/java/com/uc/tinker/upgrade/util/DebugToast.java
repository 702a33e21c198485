/*
 * Shows a short toast only when the stored patch source is "scan". saveEffectiveFrom persists the
 * source and caches it in a static field. showScanToast reads preferences only while that cache is
 * null, then posts the toast to the main looper if the application is available.
 */
package com.uc.tinker.upgrade.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.uc.tinker.upgrade.TinkerManager;

public final class DebugToast {

    /**
     * Null means not yet read; once read, an absent stored value becomes "", which shows no toast.
     */
    private static String effectiveFrom;

    public static void saveEffectiveFrom(String from) {
        SharedPrefsHelper.putStringValue("tinker_updater_sdk", "tinkerpatch_effective_from", from);
        effectiveFrom = from;
    }

    public static void showScanToast(final String message) {
        if (effectiveFrom == null) {
            effectiveFrom = SharedPrefsHelper.getStringValue("tinker_updater_sdk", "tinkerpatch_effective_from", "");
        }
        if ("scan".equals(effectiveFrom)) {
            // Posting to the main looper lets callers on any thread request the toast.
            new Handler(Looper.getMainLooper()).
                    post(new Runnable() {
                        @Override
                        public final void run() {
                            if (TinkerManager.getInstance().getApplication() != null) {
                                Toast.makeText(TinkerManager.getInstance().mApplicationLike.getApplication(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
