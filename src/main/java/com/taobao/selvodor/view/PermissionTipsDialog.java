/*
 * Modal tip dialog with a title, body text and one agree button, built from a fixed layout with no
 * window title. Back press and outside touch cannot dismiss it, so closing it is left to the agree
 * listener or the caller.
 */
package com.taobao.selvodor.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taobao.alijk.common.R;

public class PermissionTipsDialog extends Dialog {
    private static final String TAG = "PrivacyPolicy";

    private TextView mTitle;
    private TextView mContent;
    private TextView mAgree;

    public PermissionTipsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selvodor_permission_tips_dialog);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mTitle = (TextView) findViewById(R.id.selvodor_permission_tips_title);
        mContent = (TextView) findViewById(R.id.selvodor_permission_tips_content);
        mAgree = (TextView) findViewById(R.id.selvodor_permission_tips_agree);
    }

    /**
     * Empty text keeps the layout's label and a null listener keeps any earlier one, so the two
     * can be set independently.
     */
    public void setAgreeButton(CharSequence text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            mAgree.setText(text);
        }
        if (listener != null) {
            mAgree.setOnClickListener(listener);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    public void setContent(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            mContent.setText(content);
        }
    }
}
