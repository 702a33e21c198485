/*
 * Wraps one lazily built Dialog that holds a ProgressBar. showLoading builds it on the first call
 * and then reuses it, changing only the background colour; dismiss hides it.
 */
package com.tmall.wireless.mui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中提示：在当前窗口上方显示一个转圈
 */
public class TMLoadingView {

    public enum LoadStyle {
        STYLE_CAT_BLACK_BG, STYLE_CAT_WHITE_BG
    }

    private final Context mContext;
    private Dialog mDialog;

    public TMLoadingView(Context context) {
        mContext = context;
    }

    public void showLoading(LoadStyle style) {
        // Built once; later calls only restyle and show the existing dialog.
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(new ProgressBar(mContext));
            // Neither the back key nor a tap outside the dialog closes it; only dismiss does.
            mDialog.setCancelable(false);
        }
        // 0xCC000000 is black at alpha 0xCC (204 of 255, about 80% opaque). Any other style,
        // including null, gets opaque white.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                style == LoadStyle.STYLE_CAT_BLACK_BG ? 0xCC000000 : Color.WHITE));
        mDialog.show();
    }

    public void dismiss() {
        // Does nothing before the first showLoading or when the dialog is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
