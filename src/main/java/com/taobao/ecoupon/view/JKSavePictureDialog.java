/*
 * Shows a dialog anchored to the bottom of the screen with a save-picture option and a cancel
 * option. Every constructor inflates the layout and wires both click handlers before the dialog is
 * shown. Callers must open it through showDialog, which swaps the inflated view into the window
 * only after show(). A save click notifies the optional listener and then cancels the dialog,
 * while a cancel click only cancels it.
 */
package com.taobao.ecoupon.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briretec.client.uicore.R;

/**
 * 保存图片弹窗
 **/

public class JKSavePictureDialog extends AlertDialog {

    private View view;
    private TextView save_pic;
    private TextView cancel;
    private SavePictureListener mListener;

    public JKSavePictureDialog(Context context) {
        super(context);
        initDialog();
    }

    protected JKSavePictureDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    protected JKSavePictureDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog();
    }

    private void initDialog() {

        // The layout is inflated with no parent, and the window receives it later in showDialog.
        view = getLayoutInflater().inflate(R.layout.ahui_save_picture_dialog_layout, null);
        save_pic = (TextView) view.findViewById(R.id.tm_option_save_pic);
        cancel = (TextView) view.findViewById(R.id.tm_option_cancel);
        initEvent();
    }

    public void showDialog() {
        if (view == null) {
            return;
        }
        // AlertDialog installs its own content during show(), so calling setContentView afterwards
        // replaces it with this layout rather than being overwritten.
        show();
        Window window = getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initEvent() {
        save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.savePic();
                }
                // This call resolves to the dialog's cancel() method, not to the TextView field of
                // the same name, so any OnCancelListener fires.
                cancel();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

    }

    /**
     * While no listener is set, the save option just closes the dialog.
     */
    public void setmListener(SavePictureListener mListener) {
        this.mListener = mListener;
    }

    public interface SavePictureListener {
        void savePic();
    }

}
