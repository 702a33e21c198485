package com.taobao.selvodor.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.taobao.selvodor.view.IExceptionalView;
import com.taobao.selvodor.view.JkExceptionView;
import com.taobao.selvodor.view.JkInExceptionView;
import com.taobao.diandian.util.TaoLog;

/**
 * Base activity that uses the in-page exception view and a lazily built spinner dialog for
 * loading.
 */
public class InBaseActivity extends DdtBaseActivity {

    private ProgressDialog mLoadingView;

    /**
     * Left empty, so this activity adds no headline of its own.
     */
    @Override
    protected void onCreateHeadline() {
    }

    @Override
    public IExceptionalView createNewExceptionView(JkExceptionView.ExceptionViewType type) {
        return new JkInExceptionView(getExceptionalViewContainer(), type);
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused; later calls only show it again.
        if (mLoadingView == null) {
            mLoadingView = new ProgressDialog(this);
            mLoadingView.setMessage("");
            mLoadingView.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The Back key cancels the dialog, but a touch outside it does not.
            mLoadingView.setCancelable(true);
            mLoadingView.setCanceledOnTouchOutside(false);
            mLoadingView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TaoLog.Logd("InBaseActivity", "onDismiss");
                }
            });
            mLoadingView.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    TaoLog.Logd("InBaseActivity", "setOnKeyListener");
                    // Returning false leaves the key to the dialog's own handling, so Back still
                    // cancels.
                    return false;
                }
            });
            mLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    TaoLog.Logd("InBaseActivity", "setOnCancelListener");
                }
            });
        }
        mLoadingView.show();
    }

    @Override
    public void dismissLoading() {
        // Does nothing when showLoading has never run.
        if (mLoadingView != null)
            mLoadingView.dismiss();
    }

}
