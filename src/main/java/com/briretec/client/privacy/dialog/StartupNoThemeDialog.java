/*
 * Base class for the startup dialogs. It wraps an AlertDialog built in the constructor with the
 * NormalDialog style and a key listener that consumes the back key. Subclasses supply only
 * getContentView. show displays the dialog, then installs that view and turns off
 * cancel-on-outside-touch. dismiss skips the call when the context is an Activity that is already
 * finishing.
 */
package com.briretec.client.privacy.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.briretec.client.privacysecurity.R;

public abstract class StartupNoThemeDialog {
    private Dialog mDialog = null;
    private Context mContext = null;

    /**
     * 构造函数
     *
     * @param context
     */
    public StartupNoThemeDialog(Context context) {
        mContext = context;

        init();
    }

    /**
     * 显示对话框 定制化的UI 不用使用支撑库
     */
    public void show() {

        // The content is set after show because AlertDialog installs its own layout when first
        // shown; content set earlier would be replaced. getContentView inflates a new view on each
        // show.
        mDialog.show();
        mDialog.setContentView(getContentView(LayoutInflater.from(mContext)));
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 对话框消失
     *
     */
    public void dismiss() {
        Context context = getContext();
        // The handler passes ContextThemeWrapper contexts, which are not Activities, so those
        // dialogs always take this first branch.
        if (context == null || !(context instanceof Activity)) {
            mDialog.dismiss();
        } else if (!((Activity) context).isFinishing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public Context getContext() {
        return mContext;
    }

    private void init() {

        mDialog = new AlertDialog.Builder(mContext, R.style.NormalDialog).create();
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes both the down and up back-key events, so back never
                // cancels these dialogs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 拦截返回键，对话框不可通过返回键取消
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 获取view
     *
     * @param inflater
     * @return
     */
    public abstract View getContentView(LayoutInflater inflater);

}
