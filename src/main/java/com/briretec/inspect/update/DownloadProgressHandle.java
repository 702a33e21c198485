/*
 * Shows download progress for the update SDK in a dialog over the top activity. The dialog is
 * created on the first progress report and dropped on finish or error, so the next download starts
 * with a new dialog.
 */
package com.briretec.inspect.update;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.update.activitymanager.ActivityStackManager;
import com.taobao.update.adapter.UINotify;
import com.taobao.update.adapter.UIToast;
import com.taobao.update.framework.BeanFactory;
import com.taobao.update.framework.UpdateRuntime;

public class DownloadProgressHandle implements UINotify {

    private ApkDownloadingDialog dialog;
    private UIToast uiToast;

    public DownloadProgressHandle() {
        uiToast = BeanFactory.getInstance(UIToast.class);
    }

    public void notifyDownloadProgress(int progress) {
        try {
            if(dialog == null) {
                Activity currentActivity = ActivityStackManager.getInstance().peekTopActivity();
                if(currentActivity != null && !currentActivity.isFinishing()) {
                    dialog = new ApkDownloadingDialog(currentActivity, true);
                    dialog.show();
                }else {
                    // With no live top activity, the report is skipped and dialog stays null, so
                    // the next progress call tries again.
                    return;
                }
            }
            // Any failure while creating, showing or updating the dialog is printed and swallowed,
            // so a progress report never throws.
            dialog.updateProgress(progress);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors go through the UIToast bean when one was found at construction, otherwise through a
     * plain short Toast on the SDK context.
     */
    public void notifyDownloadError(final String message) {
        if(dialog != null) {
            dialog.dismiss();
        }
        reset();
        if (uiToast == null) {
            Toast.makeText(UpdateRuntime.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            uiToast.toast(message);
        }
    }

    public void notifyDownloadFinish(String path) {
        try {
            if(dialog != null) {
                dialog.dismiss();
            }
        }catch (Throwable e) {

        }
        reset();
    }


    /**
     * Only clears the reference; callers dismiss the dialog before calling this.
     */
    private void reset() {
        dialog = null;
    }


}
