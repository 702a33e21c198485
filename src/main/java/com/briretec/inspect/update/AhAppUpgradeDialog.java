/*
 * Upgrade prompt dialog with a message and two buttons, built from an inflated layout. Callers set
 * texts and click listeners through setters after construction and then call show. The optional
 * dismiss listener lets UpdateConfirm learn when the prompt goes away.
 */
package com.briretec.inspect.update;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uc.alijkwebview.R;

public class AhAppUpgradeDialog extends Dialog {

    private Context mContext;
    private View rootView;

    private TextView mLaterBtn;
    private TextView mUpgradeBtn;
    private FrameLayout laterLayout;

    private TextView mUpgradeText;

    private IDismissListener dismissListener;

    public interface IDismissListener {
        void onDialogDismiss();

    }

    public AhAppUpgradeDialog(Context context) {
        this(context, false);
    }

    public AhAppUpgradeDialog(Context context, boolean cancelable) {
        this(context, R.style.BaseDialog, cancelable);
    }

    /**
     * The cancelable flag only controls touch-outside cancellation. The shorter constructors
     * default it to false and the theme to BaseDialog.
     */
    public AhAppUpgradeDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        this.mContext = context;
        setCanceledOnTouchOutside(cancelable);
        init(context);
    }

    /**
     * Views are looked up once here, so every setter below relies on init having run in the
     * constructor.
     */
    private void init(Context context) {
        rootView = LayoutInflater.from(mContext).inflate(com.selvodor.inspection.R.layout.ah_app_upgrade_dialog_layout, null);
        mLaterBtn = rootView.findViewById(com.selvodor.inspection.R.id.later_btn);
        mUpgradeBtn = rootView.findViewById(com.selvodor.inspection.R.id.upgrade_btn);
        laterLayout = rootView.findViewById(com.selvodor.inspection.R.id.later_layout);
        mUpgradeText = rootView.findViewById(com.selvodor.inspection.R.id.upgrade_des);
        setContentView(rootView);
    }

    /**
     * GONE hides the later button's container and also frees its space in the layout.
     */
    public void setLaterBtnVisible(boolean flag) {
        if(flag) {
            laterLayout.setVisibility(View.VISIBLE);
        }else {
            laterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Semicolons become line breaks, so "a;b" is shown on two lines. Null or empty text leaves the
     * layout's default text in place.
     */
    public void setUpgradeText(String upgradeText) {
        if(!TextUtils.isEmpty(upgradeText)) {
            String upgradeTextTemp = upgradeText.replace(";","\n");
            mUpgradeText.setText(upgradeTextTemp);
        }
    }

    /**
     * Null or empty text keeps the button's existing label; setConfirmText below follows the same
     * rule.
     */
    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mLaterBtn.setText(text);
        }
    }

    public void setConfirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mUpgradeBtn.setText(text);
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        mLaterBtn.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mUpgradeBtn.setOnClickListener(listener);
    }

    /**
     * The listener runs after the base dismissal on every dismiss call, including when
     * UpdateConfirm's later button dismisses the dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(dismissListener != null) {
            dismissListener.onDialogDismiss();
        }
    }


    public void setDismissListener(IDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }
}
