/*
 * Static helpers that build and show the app's dialogs, progress dialogs and toasts. The
 * showDialog overloads go through createDialog. createDialog falls back to default button labels
 * when a label id is zero or less, adds a cancel button only when a cancel listener is given, and
 * ignores outside touches. The scroll and web-view dialogs are shown before their window gets the
 * custom layout, labels and listeners, and both are sized to 80% of the screen height. Toasts
 * reuse one static Toast, which is rebuilt when it is missing, has no view, or rejects setText.
 */
package com.taobao.selvodor.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.alijk.common.R;
import com.taobao.selvodor.reslocator.Util;
import com.briretec.client.factory.HoloAlertBuilderFactory;
import com.taobao.selvodor.view.iconfont.IconFont;
import com.taobao.diandian.util.StringUtils;

public class MessageUtils {
    /**
     * Uses the default confirm and cancel labels. The cancel button appears only when the cancel
     * listener is non-null.
     */
    public static void showDialog(Context context, String message, String title, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        AlertDialog showDialog = createDialog(context, message, title, R.string.ddt_confirm, ok,
                R.string.ddt_cancel, cancel);
        showDialog.show();
    }

    /**
     * A label id of zero or less falls back to the default confirm or cancel string inside
     * createDialog.
     */
    public static void showDialog(Context context, String message, String title, int okNameResId, int cancelNameResId,
            DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        AlertDialog showDialog = createDialog(context, message, title, okNameResId, ok, cancelNameResId, cancel);
        showDialog.show();
    }

    /**
     * Inflates with no parent, so layout params on the layout's root element are not applied, then
     * hands the view to showCustomDialog.
     */
    public static void showCustomeDialog(Context context, String title, int viewId, String sureName,
            String unSureName, DialogInterface.OnClickListener dialogInterface,
            boolean aCancelable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(viewId, null);
        showCustomDialog(context, title, view, sureName, unSureName, dialogInterface, aCancelable);
    }

    /**
     * One listener serves both buttons, and its which argument tells positive from negative. The
     * negative button is added only when unSureName is non-empty.
     */
    public static void showCustomDialog(Context context, String title, View contentView,
            String sureName, String unSureName, DialogInterface.OnClickListener dialogInterface, boolean aCancelable) {
        AlertDialog.Builder builder = HoloAlertBuilderFactory.createStylizedBuilder(context);
        builder.setTitle(title).setView(contentView).setPositiveButton(sureName, dialogInterface)
               .setCancelable(aCancelable);
        if (!TextUtils.isEmpty(unSureName)) {
            builder.setNegativeButton(unSureName, dialogInterface);
        }
        builder.create().show();
    }

    /**
     * The cancel label id 0 makes createDialog use the default label. When isNeedCancelButton is
     * false the listener is null, so no cancel button is added. The built-in listener only
     * dismisses.
     */
    public static void showDialog(Context context, String message, String title, DialogInterface.OnClickListener ok,
            boolean isNeedCancelButton) {
        AlertDialog showDialog = createDialog(context, message, title, R.string.ddt_confirm, ok,
                0, isNeedCancelButton ? new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                } : null);
        showDialog.show();
    }

    /**
     * Same as the overload above, but with a caller-chosen confirm label, which falls back to the
     * default when zero or less.
     */
    public static void showDialog(Context context, String message, String title, DialogInterface.OnClickListener ok,
            int okNameResId, boolean isNeedCancelButton) {
        AlertDialog showDialog = createDialog(context, message, title, okNameResId, ok,
                0, isNeedCancelButton ? new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                } : null);
        showDialog.show();
    }

    /** 创建对话框 */
    public static AlertDialog createDialog(Context context, String message, CharSequence title,
            int okNameResId, DialogInterface.OnClickListener ok, int cancelNameResId,
            DialogInterface.OnClickListener cancel) {

        // The styled builder comes from HoloAlertBuilderFactory. The negative button is added
        // before the positive one, and only when a cancel listener exists.
        AlertDialog.Builder builder = HoloAlertBuilderFactory.createStylizedBuilder(context);

        if (cancel != null) {
            builder.setNegativeButton(cancelNameResId > 0 ? cancelNameResId : R.string.ddt_cancel, cancel);
        }

        builder.setPositiveButton(okNameResId > 0 ? okNameResId : R.string.ddt_confirm,
                ok);

        if (!StringUtils.isEmpty(message))
            builder.setTitle(message);

        builder.setMessage(title);
        AlertDialog showDialog = builder.create();
        // Outside touches do not close the dialog. The back key still can, because cancelable is
        // left at the Dialog default.
        showDialog.setCanceledOnTouchOutside(false);
        return showDialog;
    }

    /**
     * One toast shared by every showToast call, so a new message replaces the text of the current
     * toast instead of stacking another. It is built from the application context.
     */
    private static Toast theToast;

    /**
     * The string is resolved through the application context, so it can be called without an
     * Activity.
     */
    public static final void showToast(int resId, int lenth) {
        String toast = GlobalConfig.getApplication().getApplicationContext().getString(resId);
        showToast(toast, lenth);
    }

    /**
     * Always shown with LENGTH_LONG through the cached toast.
     */
    public static final void showToast(Context cx, String toast) {
        showToast(toast, Toast.LENGTH_LONG);
    }

    /**
     * lenth applies only when a toast is created. A reused toast keeps its first duration, so a
     * toast first made with LENGTH_SHORT stays short when a later call asks for LENGTH_LONG.
     */
    public static final void showToast(String toast, int lenth) {
        if (theToast == null || theToast.getView() == null) {
            theToast = Toast.makeText(GlobalConfig.getApplication().getApplicationContext(), "", lenth);
        }
        // If setText throws, a fresh toast replaces the cached one and the text is set again. A
        // failure on this second attempt is not caught.
        try {
            theToast.setText(toast);
        } catch (Exception e) {
            theToast = Toast.makeText(GlobalConfig.getApplication().getApplicationContext(), "", lenth);
            theToast.setText(toast);
        }

        theToast.show();
    }

    /**
     * Goes through showToast(String), so an empty or blank resource string is replaced by the
     * network-failure message.
     */
    public static final void showToast(int resId) {
        String toast = GlobalConfig.getApplication().getApplicationContext().getString(resId);
        showToast(toast);
    }

    /**
     * Null, empty or whitespace-only text becomes a fixed network-failure message, which is then
     * shown long.
     */
    public static final void showToast(String toast) {
        if (toast == null || StringUtils.isEmpty(toast.trim())) {
            toast = "网络连接失败，请稍候再试";
        }
        showToast(GlobalConfig.getApplication().getApplicationContext(), toast);
    }

    /** 进度框 */
    public static ProgressDialog getProgressDialog(Context context, int id) {
        // The message comes from the caller's context, not the application context. The dialog is
        // indeterminate, cancelable and returned unshown.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(id));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        return dialog;
    }

    /** 进度框 */
    public static ProgressDialog getProgressDialog(Context context, String meg) {
        // Like the overload above, but takes the message text directly and leaves cancelable at
        // the ProgressDialog default.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(meg);
        dialog.setIndeterminate(true);
        return dialog;
    }

    /** 进度框 */
    public static Dialog onCreateDialog(Context context, String meg) {
        // Uses the app's own themed progress layout. It is not cancelable, so the back key leaves
        // it open and the caller must dismiss it.
        Dialog dlg = new Dialog(context, R.style.tc_dialogTheme);
        dlg.setContentView(R.layout.ddt_app_progress_dialog);
        TextView tv = (TextView)dlg.findViewById(R.id.progress_dialog_message);
        tv.setText(meg);
        dlg.setCancelable(false);
        return dlg;
    }

    public static Dialog createAlertDialog(Context context, int textResId, String message) {
        // textResId goes to the IconFont view and message to the text view below it. The dialog is
        // returned unshown.
        Dialog alertDlg = new Dialog(context, R.style.tc_dialogTheme);
        alertDlg.setContentView(R.layout.ddt_alert_dialog);

        IconFont alertView = (IconFont)alertDlg.findViewById(R.id.attention_alert_star);
        TextView messageView = (TextView)alertDlg.findViewById(R.id.attention_alert_text);
        alertView.setText(textResId);
        messageView.setText(message);
        return alertDlg;
    }

    public static Dialog createTipDialog(Context context, String aTitle, String aTip, String aContent) {
        // Tapping the attention layout dismisses the dialog. An empty tip hides the tip row, and
        // the dialog is returned unshown.
        final Dialog tipDialog = new Dialog(context, R.style.fd_translucent);

        tipDialog.setContentView(R.layout.selvodor_tip_dialog);

        tipDialog.findViewById(R.id.attention_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });

        TextView titleView = (TextView)tipDialog.findViewById(R.id.attention_tip_title);
        TextView tipView = (TextView)tipDialog.findViewById(R.id.attention_tip_tip);
        TextView contentView = (TextView)tipDialog.findViewById(R.id.attention_tip_content);
        titleView.setText(aTitle);
        if (TextUtils.isEmpty(aTip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(aTip);
        }
        contentView.setText(aContent);
        return tipDialog;
    }

    /** 一个可以滚动的dialog * */
    public static AlertDialog showScrollDialog(Context context, String title, String subTitle, String content,
            String buttonTitle, DialogInterface.OnClickListener buttonClickListener, String cancelTitle,
            DialogInterface.OnClickListener cancalClickListener) {
        // Delegates with cancelable and cancel-on-outside-touch both true.
        return showScrollDialog(context, title, subTitle, content, buttonTitle, buttonClickListener, cancelTitle,
                cancalClickListener, true, true);
    }

    /** 一个可以滚动的dialog * */
    public static AlertDialog showScrollDialog(Context context, String title, String subTitle, String content,
            String buttonTitle, final DialogInterface.OnClickListener buttonClickListener, String cancelTitle,
            final DialogInterface.OnClickListener cancalClickListener, boolean isCancelable,
            boolean isCanceledOnTouchOutside) {
        // The dialog is shown before setContentView. The AlertDialog installs its own content when
        // first shown, so the custom layout set on the window afterwards replaces it rather than
        // being overwritten.
        final AlertDialog myDialog = new AlertDialog.Builder(context).create();

        myDialog.show();
        myDialog.setCancelable(isCancelable);
        myDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        Window window = myDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent);
        window.setContentView(R.layout.selvodor_common_scroll_alert_dialog);

        TextView tvTitle = (TextView)window.findViewById(R.id.selvodor_common_title);
        tvTitle.setText(title);

        TextView tvSubTitle = (TextView)window.findViewById(R.id.selvodor_common_subtitle);
        if (!TextUtils.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }

        TextView tvContent = (TextView)window.findViewById(R.id.selvodor_common_content);
        tvContent.setText(content);

        // An empty button title keeps the text defined in the layout. The button is never hidden
        // here.
        Button btnSubmit = (Button)window.findViewById(R.id.selvodor_common_submit);
        if (!TextUtils.isEmpty(buttonTitle)) {
            btnSubmit.setText(buttonTitle);
        }

        // 确定按钮的监听
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    // Listeners receive which = 1 for submit and 0 for cancel, not the
                    // DialogInterface.BUTTON_* constants. A listener must dismiss the dialog
                    // itself; the dialog is dismissed here only when the listener is null.
                    buttonClickListener.onClick(myDialog, 1);
                } else {
                    myDialog.dismiss();
                }
            }
        });

        Button btnCancel = (Button)window.findViewById(R.id.selvodor_common_cancel);
        if (!TextUtils.isEmpty(cancelTitle)) {
            btnCancel.setText(cancelTitle);
        }

        // 取消按钮的监听
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancalClickListener != null) {
                    cancalClickListener.onClick(myDialog, 0);
                } else {
                    myDialog.dismiss();
                }
            }
        });

        WindowManager.LayoutParams params = window.getAttributes();
        // Height is fixed to 80% of the screen height, truncated to an int. For example, 1920 px
        // gives 1536 px.
        params.height = (int)(context.getResources().getDisplayMetrics().heightPixels * 0.8);
        window.setAttributes(params);

        return myDialog;
    }

    /** 一个加载网页的dialog * */
    public static AlertDialog showWebViewDialog(Context context, String title, String url, String buttonTitle,
            DialogInterface.OnClickListener buttonClickListener, String cancelTitle,
            DialogInterface.OnClickListener cancalClickListener) {
        // Passes no agreement title, so the agreement row is hidden and submit starts enabled.
        // Both cancel flags are true.
        return showWebViewDialog(context, title, url, buttonTitle, buttonClickListener, cancelTitle,
                cancalClickListener, null, null, true, true);
    }

    /** 带有协议的dialog * */
    public static AlertDialog showWebViewDialog(final Context ctx, String title, String url, String buttonTitle,
            final DialogInterface.OnClickListener buttonClickListener, String cancelTitle,
            final DialogInterface.OnClickListener cancalClickListener, String agreementTitle, final String agreementUrl,
            boolean isCancelable, boolean isCanceledOnTouchOutside) {
        // Shown before its layout is set, as in showScrollDialog.
        final AlertDialog myDialog = new AlertDialog.Builder(ctx).create();

        myDialog.show();
        myDialog.setCancelable(isCancelable);
        myDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        Window window = myDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent);
        // If the web-view layout cannot be set, the already shown dialog is dismissed and null is
        // returned, so callers must handle a null result.
        try {
            window.setContentView(R.layout.selvodor_common_webview_alert_dialog);
        } catch (Exception e) {
            myDialog.dismiss();
            return null;
        }

        TextView tvTitle = (TextView)window.findViewById(R.id.selvodor_common_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        WVUCWebView webView = (WVUCWebView)window.findViewById(R.id.selvodor_common_webview);
        // The page starts loading before the buttons and agreement row are wired.
        webView.loadUrl(url);

        final Button btnSubmit = (Button)window.findViewById(R.id.selvodor_common_submit);
        // Unlike the scroll dialog, an empty title hides the button here.
        if (!TextUtils.isEmpty(buttonTitle)) {
            btnSubmit.setText(buttonTitle);
        } else {
            btnSubmit.setVisibility(View.GONE);
        }

        // 确定按钮的监听
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(myDialog, 1);
                } else {
                    myDialog.dismiss();
                }
            }
        });

        Button btnCancel = (Button)window.findViewById(R.id.selvodor_common_cancel);
        if (!TextUtils.isEmpty(cancelTitle)) {
            btnCancel.setText(cancelTitle);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        // 取消按钮的监听
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancalClickListener != null) {
                    cancalClickListener.onClick(myDialog, 0);
                } else {
                    myDialog.dismiss();
                }
            }
        });

        View divider = window.findViewById(R.id.selvodor_common_divider);
        // Only when both buttons are visible does cancel get the gray bordered style, and the
        // divider between the two buttons appear.
        if (!TextUtils.isEmpty(buttonTitle) && !TextUtils.isEmpty(cancelTitle)) {
            btnCancel.setTextColor(ctx.getResources().getColor(R.color.selvodor_ui_color_gray_444444));
            btnCancel.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.selvodor_btn_gray_bolder_zg));
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        // 带协议的view
        LinearLayout agreemengLayout = (LinearLayout)window.findViewById(R.id.selvodor_common_agreement_layout);

        // 协议的选择框
        final CheckBox checkBox = (CheckBox)window.findViewById(R.id.selvodor_common_agreement_check);

        // 协议的跳转框
        TextView agreementText = (TextView)window.findViewById(R.id.selvodor_common_agreement_text);
        agreementText.setText(agreementTitle);
        agreementText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the agreement text opens agreementUrl through Util.openSelvodor. It does
                // not change the checkbox.
                Util.openSelvodor(ctx, agreementUrl, false);
            }
        });

        // 选择checkbox的事件
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps submit enabled only while the agreement box is checked.
                btnSubmit.setEnabled(isChecked);
            }
        });

        // The listener is attached before setChecked, but it fires only when the state changes, so
        // setEnabled is repeated explicitly. With an agreement, submit stays disabled until the
        // box is checked. Without one, submit starts enabled.
        if (!TextUtils.isEmpty(agreementTitle)) {
            agreemengLayout.setVisibility(View.VISIBLE);
            // 先置为默认不选中
            checkBox.setChecked(false);
            btnSubmit.setEnabled(false);
        } else {
            agreemengLayout.setVisibility(View.GONE);
            // 没有协议时默认选中
            checkBox.setChecked(true);
            btnSubmit.setEnabled(true);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // Same 80% screen-height rule as the scroll dialog.
        params.height = (int)(ctx.getResources().getDisplayMetrics().heightPixels * 0.8);
        window.setAttributes(params);

        return myDialog;
    }
}
