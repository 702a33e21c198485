/*
 * Answers the update SDK's confirmation requests with an AhAppUpgradeDialog. If the top activity
 * may host the dialog, it is shown at once; otherwise a lifecycle callback waits for the first
 * resumed activity that may, then unregisters itself. Button clicks go to the SDK's UserAction,
 * stages are logged through APKUpdaterMonitor, and a static flag tells other code whether the
 * prompt is on screen.
 */
package com.briretec.inspect.update;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.briretec.client.global.PageStack;
import com.taobao.diandian.util.AHLog;
import com.taobao.update.Config;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.framework.UpdateRuntime;

public class UpdateConfirm implements UIConfirm {

    private static final String TAG = "UpdateConfirmDialog";
    /**
     * Shared across instances; it is set just before show and cleared on dismiss, on cancel or
     * when show throws.
     */
    private static boolean mUpDialogShowing = false;
    public static boolean getIfUpDialogShowing() {
        return mUpDialogShowing;
    }

    @Override
    public void alertForConfirm(final String message, UserAction action) {
        Activity currentActivity = PageStack.getInstance().getTopActivity();
        AHLog.Logi(TAG, "alertForConfirm:" + (currentActivity == null ? "null" : currentActivity.getClass().getName()));
        if (isAllowSow(currentActivity)) {
            showUpgradeDialog(currentActivity, message, action);
        } else {
            // Resumes of activities that may not host the dialog are ignored, and the callback
            // stays registered until an allowed activity resumes.
            UpdateRuntime.getContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {}

                @Override
                public void onActivityStarted(Activity activity) {}

                @Override
                public void onActivityResumed(Activity activity) {
                    AHLog.Logi(TAG, "alertForConfirm " + activity.getComponentName().getClassName() +"onResume!");
                    if (isAllowSow(activity)) {
                        // The callback is unregistered before showing, so one request yields at
                        // most one dialog even if more activities resume later.
                        UpdateRuntime.getContext().unregisterActivityLifecycleCallbacks(this);
                        showUpgradeDialog(activity, message, action);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {}

                @Override
                public void onActivityStopped(Activity activity) {}

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

                @Override
                public void onActivityDestroyed(Activity activity) {}
            });
        }
    }

    private void showUpgradeDialog(Activity activity, String message, UserAction action) {

        AHLog.Logi(TAG, "showUpgradeDialog:" + (activity == null ? "null" : activity.getClass().getName()));

        // The stage logged depends on the action type; any other type logs nothing.
        if ("NOTIFY_NEW_APK_UPDATE".equals(action.getType())) {
            APKUpdaterMonitor.stat(APKUpdaterMonitor.STAGE_ALERT_NEW, null);
        } else if ("APK_INSTALL_CONFIRM".equals(action.getType())) {
            APKUpdaterMonitor.stat(APKUpdaterMonitor.STAGE_ALERT_INSTALL, null);
        }

        final AhAppUpgradeDialog dialog = new AhAppUpgradeDialog(activity, false);

        dialog.setTitle(action.getTitleText());
        dialog.setCancelText(action.getCancelText());
        dialog.setConfirmText(action.getConfirmText());
        // The later button dismisses first, which clears the showing flag through the dismiss
        // listener, and then reports the refusal.
        dialog.setCancelListener(v -> {
            AHLog.Logi(TAG, "upgrade", "upgradeDialogConfirm refuse");
            dialog.dismiss();
            action.onCancel();
        });
        dialog.setConfirmListener(v -> {
            AHLog.Logi(TAG, "upgrade", "upgradeDialogConfirm accept");

            // For an install confirmation the dialog stays open after the click; for every other
            // type it closes before onConfirm runs.
            if (!"APK_INSTALL_CONFIRM".equals(action.getType())) {
                dialog.dismiss();
            }

            // A failure in onConfirm is printed, not rethrown, so the click stage below is still
            // logged.
            try {
                action.onConfirm();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("NOTIFY_NEW_APK_UPDATE".equals(action.getType())) {
                APKUpdaterMonitor.stat(APKUpdaterMonitor.STAGE_CLICK_DOWNLOAD, null);
            } else if ("APK_INSTALL_CONFIRM".equals(action.getType())) {
                APKUpdaterMonitor.stat(APKUpdaterMonitor.STAGE_CLICK_INSTALL, null);
            }
        });
        // Fires when the dialog is cancelled, for example by the back key, because touch-outside
        // cancellation is off for this dialog. It reports the refusal and clears the flag.
        dialog.setOnCancelListener(dialog1 -> {
            AHLog.Logi(TAG, "upgrade", "upgradeDialogConfirm cancel");
            action.onCancel();
            afterAhAppUpgradeDialogDismissNotifyDxDialogShow(activity);
        });
        dialog.setDismissListener(new AhAppUpgradeDialog.IDismissListener() {
            @Override
            public void onDialogDismiss() {
                afterAhAppUpgradeDialogDismissNotifyDxDialogShow(activity);
            }
        });

        dialog.setUpgradeText(message);
        // A finishing activity gets no dialog and the flag stays false. The flag is set before
        // show, so it already reads true while the dialog appears.
        if (!activity.isFinishing()) {
            mUpDialogShowing = true;
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                mUpDialogShowing = false;
            }
        }
    }


    /**
     * An activity may host the prompt only if it exists, is not finishing and its class name is
     * not in Config.blackDialogActivity, which UpgradeUtils fills with four screen classes.
     */
    private boolean isAllowSow(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (Config.blackDialogActivity == null || !Config.blackDialogActivity.contains(activity.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    private void afterAhAppUpgradeDialogDismissNotifyDxDialogShow(Context activity) {
        mUpDialogShowing = false;
    }

}
