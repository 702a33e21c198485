/*
 * A non-cancelable dialog built from its own layout. Title, description and icon go into the
 * layout's views, and the two buttons both run onButton with BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.briretec.ahpermission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shown after a permission is denied: an icon, a title and why the permission is needed, with
 * "取消" (BUTTON_NEGATIVE) and "去设置" (BUTTON_POSITIVE). Either button closes it and tells the listener.
 */
public class AhPermissionDialog extends Dialog {

    private final ImageView mIconView;
    private final TextView mTitleView;
    private final TextView mDescView;
    private DialogInterface.OnClickListener mListener;

    public AhPermissionDialog(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ah_permission_dialog);
        // Back and outside taps cannot close it, so one of the two buttons is the only way out,
        // and the listener always hears the choice.
        setCancelable(false);
        mIconView = findViewById(R.id.ah_permission_dialog_icon);
        mTitleView = findViewById(R.id.ah_permission_dialog_title);
        mDescView = findViewById(R.id.ah_permission_dialog_desc);
        findViewById(R.id.ah_permission_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(DialogInterface.BUTTON_NEGATIVE);
            }
        });
        findViewById(R.id.ah_permission_dialog_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * The dialog is dismissed before the listener runs; with no listener set, a button only closes
     * it.
     */
    private void onButton(int which) {
        dismiss();
        if (mListener != null) {
            mListener.onClick(this, which);
        }
    }

    public void setOnBthClickListener(DialogInterface.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Overridden to write into the layout's title view, since FEATURE_NO_TITLE leaves the window
     * without its own title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setDescription(String description) {
        mDescView.setText(description);
    }

    public void setIcon(int resId) {
        mIconView.setImageResource(resId);
    }
}
