/*
 * Base activity that, on each resume, registers itself with InspectionActivityManager as the
 * current activity, supplies an AHInActionBar as its action bar, and offers subclasses one shared
 * spinner dialog. The dialog is built on the first showLoading call and reused after that;
 * onDestroy hides it through dismissLoading.
 */
package com.taobao.selvodor.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.briretec.client.base.AHBaseActivity;
import com.briretec.client.base.view.IAHActionBar;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.utils.InspectionActivityManager;
import com.taobao.selvodor.view.AHInActionBar;
import com.taobao.diandian.util.AHLog;

public class InBaseActivity extends AHBaseActivity {
    /**
     * Does nothing here; any behavior comes from subclasses that override it.
     */
    protected void onCreateHeadline() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Registers before super.onResume, so the manager already points at this activity while
        // the parent's resume logic runs.
        InspectionActivityManager.getInstance().setCurrentActivity(this);
        super.onResume();
    }

    @Override
    public IAHActionBar getCustomActionBar() {
        return new AHInActionBar(this);
    }

    private ProgressDialog mLoadingView;
    public void showLoading() {
        if (mLoadingView == null) {
            // Built only on the first call; later calls reuse this dialog and its listeners.
            mLoadingView = new ProgressDialog(this, R.style.Dialog);
            mLoadingView.setMessage("");
            mLoadingView.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The back key cancels the spinner, but a touch outside it does not.
            mLoadingView.setCancelable(true);
            mLoadingView.setCanceledOnTouchOutside(false);
            mLoadingView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AHLog.Logd("InBaseActivity", "onDismiss");
                }
            });
            mLoadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    AHLog.Logd("InBaseActivity", "setOnKeyListener");
                    // Returning false leaves key handling to the dialog, so back still cancels it.
                    return false;
                }
            });
            mLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AHLog.Logd("InBaseActivity", "setOnCancelListener");
                }
            });
        }
        mLoadingView.show();
    }

    public void dismissLoading() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closing the dialog before super.onDestroy keeps its window from outliving the activity;
        // if showLoading never ran there is nothing to dismiss.
        dismissLoading();
        super.onDestroy();
    }
}
