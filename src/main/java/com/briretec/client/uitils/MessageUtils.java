/*
 * Builds and shows the app's alert dialogs, custom-layout dialogs and toasts through static
 * helpers. Toast requests can come from any thread: they are wrapped in a ToastShower and posted
 * to a handler on the main looper, which cancels the toast held in theToast before it makes and
 * shows the new one. Alert dialogs go through the two public createDialog overloads, which take
 * button labels either as strings or as resource ids and fall back to default confirm and cancel
 * labels; the showDialog overloads build such a dialog and show it at once. The private
 * createDialog fills a two-button layout, optionally with a length-limited text editor, and backs
 * both the styled-tip dialog and the input dialog.
 */
package com.briretec.client.uitils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briretec.client.designpattern.R;
import com.briretec.client.factory.HoloAlertBuilderFactory;
import com.taobao.selvodor.GlobalConfig;

public class MessageUtils {
    /**
     * These span instances are shared by every tip built in the styled-tip createDialog; the size
     * span uses dip units, so its 16 scales with screen density.
     */
    private static final ParcelableSpan SPAN_COLOR = new ForegroundColorSpan(Color.DKGRAY);
    private static final ParcelableSpan SPAN_SIZE = new AbsoluteSizeSpan(0x10, true);

    /**
     * The what code for messages to mHandler whose obj is a ToastShower.
     */
    private static final int SHOW_TOAST = 0x01;
    /**
     * Holds the last toast made by mHandler, so that cancelToast and the next toast request can
     * cancel it; it is assigned only inside the handler, on the main thread.
     */
    private static Toast theToast = null;
    /**
     * Bound to the main looper, so a toast requested from a background thread is still created and
     * shown on the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void dispatchMessage(final Message msg) {
            // Calling super first keeps the normal callback and handleMessage dispatch in place
            // before the toast handling below.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case SHOW_TOAST:
                    ToastShower shower = (ToastShower) msg.obj;
                    // A null payload, a null or empty string, or a negative time drops the request
                    // silently; for example, showToast(null) turns into "" and nothing is shown.
                    if (shower != null && !TextUtils.isEmpty(shower.toastStrin) && shower.time >= 0) {
                        try {
                            // Cancelling the previous toast first makes the new one replace it
                            // rather than wait behind it; if this throws, the exception is printed
                            // and the new toast is still made.
                            MessageUtils.cancelToast();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        theToast = null;
                        theToast = Toast.makeText(GlobalConfig.getApplication()
                                        .getApplicationContext(),
                                shower.toastStrin, shower.time);
                        // Gravity and offsets are applied only when the five-argument showToast
                        // set them.
                        if (shower.customPosition) {
                            theToast.setGravity(shower.gravity, shower.xOffset, shower.yOffset);
                        }
                        theToast.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the default confirm and cancel labels; a null cancelL leaves out the cancel button,
     * because createDialog adds that button only when it has a listener.
     */
    public static void showDialog(final Context context, final String title, final String msg,
                                  final DialogInterface.OnClickListener okL,
                                  final DialogInterface.OnClickListener cancelL) {

        AlertDialog alertDialog = MessageUtils.createDialog(context, title, msg,
                context.getString(R.string.ahdesignpattern_dialog_confirm), okL,
                context.getString(R.string.ahdesignpattern_dialog_cancel), cancelL);
        alertDialog.show();
    }

    public static void showCustomeDialog(final Context context, final String title,

                                         final int layoutId, String okS,
                                         String cancelS, final DialogInterface.OnClickListener okL,
                                         boolean cancelable) {
        // The layout is inflated with a null parent, so the layout params of its root are not
        // applied; the view is then passed to showCustomDialog.
        View customeView = LayoutInflater.from(context).inflate(layoutId, null);
        MessageUtils.showCustomDialog(context, title, customeView, okS, cancelS, okL, cancelable);
    }

    public static void showDialog(final Context context, final String title, final String msg,
                                  final DialogInterface.OnClickListener okListener,
                                  boolean addCancel) {
        // When addCancel is false the listener stays null and only the confirm button appears;
        // when it is true, the cancel button just dismisses the dialog.
        DialogInterface.OnClickListener cancelListener = null;
        if (addCancel) {
            cancelListener = new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            };
        }

        // A null cancel label makes createDialog fall back to the default cancel string.
        AlertDialog alertDialog = MessageUtils.createDialog(context, title, msg, context
                .getString(R.string.ahdesignpattern_dialog_confirm), okListener, null,
                cancelListener);
        alertDialog.show();
    }

    public static void showDialog(Context context, String title, String msg,
                                  DialogInterface.OnClickListener listener, String buttonText,
                                  boolean addCancel) {
        DialogInterface.OnClickListener cancelListener = null;
        if (addCancel) {
            cancelListener = new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            };
        }
        // This works like the overload above but takes a caller-chosen confirm label; an empty
        // buttonText still falls back to the default confirm string.
        AlertDialog alertDialog = MessageUtils.createDialog(context, title, msg, buttonText,
                listener, null, cancelListener);
        alertDialog.show();
    }

    /**
     * Builds a stylized alert but does not show it, so the caller must call show().
     */
    public static AlertDialog createDialog(Context context, String title, CharSequence msg,
                                           String okString,
                                           DialogInterface.OnClickListener okClickListener,
                                           String cancelString,
                                           DialogInterface.OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = HoloAlertBuilderFactory.createStylizedBuilder(context);
        // The negative button exists only when a cancel listener is given, and cancelString is
        // ignored otherwise; a null or empty label becomes the default cancel text.
        if (cancelClickListener != null) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelString) ? context.getString(R.string.ahdesignpattern_dialog_cancel) : cancelString, cancelClickListener);
        }
        // The positive button is always added; with a null listener, tapping it only dismisses the
        // dialog, as AlertDialog buttons do.
        builder.setPositiveButton(TextUtils.isEmpty(okString) ? context.getString(R.string.ahdesignpattern_dialog_confirm) : okString, okClickListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        AlertDialog alertDialog = builder.create();
        // A touch outside the dialog does not dismiss it, but the back key still cancels it,
        // because the builder leaves the dialog cancelable.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    public static void showCustomDialog(Context context, String title, View customeView,
                                        String okS, String cancelS,

                                        DialogInterface.OnClickListener listener,
                                        boolean cancelable) {
        // Uses a plain builder rather than the stylized factory. Both buttons share one listener,
        // so that listener must tell them apart by which (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setView(customeView).setPositiveButton(okS, listener)
                .setCancelable(cancelable);
        // The negative button is added only when cancelS is non-empty.
        if (!TextUtils.isEmpty(cancelS)) {
            builder.setNegativeButton(cancelS, listener);
        }
        builder.create().show();
    }

    /**
     * Resolves the string through the application context, so no activity is needed; an unknown
     * resId makes getString throw Resources.NotFoundException.
     */
    public static final void showToast(final int resId, final int time) {
        String toastString = GlobalConfig.getApplication().getApplicationContext()
                .getString(resId);
        showToast(toastString, time);
    }

    public static final void showToast(final Context ctx, final String msg) {
        // This overload always uses the long duration.
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static final void showToast(final String content, final int time) {
        // Posts the request instead of showing the toast directly, so this can be called from any
        // thread; the toast appears once the main looper handles the message.
        mHandler.obtainMessage(SHOW_TOAST, new ToastShower(content, time)).sendToTarget();
    }

    public static final void cancelToast() {
        // Cancels the current toast, whether or not it reports a view.
        if (theToast != null) {
            theToast.cancel();
        }
    }

    public static final void showToast(final String content, final int time, final int gravity,
                                       final int xOffset, final int yOffset) {
        // Works like showToast(content, time), but the toast is placed at the given gravity and
        // offsets; customPosition tells the handler to apply them.
        ToastShower shower = new ToastShower(content, time);
        shower.gravity = gravity;
        shower.xOffset = xOffset;
        shower.yOffset = yOffset;
        shower.customPosition = true;
        mHandler.obtainMessage(SHOW_TOAST, shower).sendToTarget();
    }

    public static final void showToast(final String content) {
        Context context = GlobalConfig.getApplication().getApplicationContext();
        // Null content becomes "", which the handler then drops, so no toast appears.
        showToast(context, TextUtils.isEmpty(content) ? "" : content);
    }

    public static final void showToast(final int resId) {
        showToast(GlobalConfig.getApplication().getApplicationContext().getString(resId));
    }

    /**
     * Returns an indeterminate ProgressDialog that is not shown yet; the caller shows it and
     * dismisses it.
     */
    public static ProgressDialog getProgressDialog(final Context context, final String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        return dialog;
    }

    /**
     * Progress dialog with a message; the back key cannot dismiss it, the caller must.
     */
    public static Dialog onCreateDialog(Context context, String meg) {
        Dialog dlg = new Dialog(context, R.style.tc_dialogTheme);
        dlg.setContentView(R.layout.ddt_app_progress_dialog);
        // The layout must contain progress_dialog_message; otherwise tv is null and setText
        // throws.
        TextView tv = (TextView) dlg.findViewById(R.id.progress_dialog_message);
        tv.setText(meg);
        dlg.setCancelable(false);
        return dlg;
    }

    /**
     * In this resource-id variant of createDialog, any id of 0 or less selects the default label;
     * for example, passing 0 for cancelRid uses ddt_cancel.
     */
    public static AlertDialog createDialog(Context context, String title, CharSequence msg,
                                           int okRid,
                                           DialogInterface.OnClickListener okClickListener,
                                           int cancelRid,
                                           DialogInterface.OnClickListener cancelClickListener) {
        AlertDialog.Builder builder = HoloAlertBuilderFactory
                .createStylizedBuilder(context);
        if (cancelClickListener != null) {
            builder.setNegativeButton((cancelRid <= 0 ? R.string.ddt_cancel : cancelRid),
                    cancelClickListener);
        }
        builder.setPositiveButton(okRid <= 0 ? R.string.ddt_confirm2 : okRid, okClickListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    public static void showDialog(final Context context, final String title, final String msg,
                                  final DialogInterface.OnClickListener okListener, int okRid,
                                  boolean addCancel) {
        DialogInterface.OnClickListener cancelListener = null;
        if (addCancel) {
            cancelListener = new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            };
        }

        // Passes 0 for cancelRid, so the cancel button, when added, shows the default cancel
        // label.
        AlertDialog alertDialog = MessageUtils.createDialog(context, title, msg, okRid,
                okListener, 0, cancelListener);
        alertDialog.show();
    }

    public static void showDialog(Context context, String title, String msg, final int okRid,
                                  final int cancelRid, DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener) {
        // createDialog resolves both labels; the cancel button appears only when cancelListener is
        // non-null.
        AlertDialog alertDialog = MessageUtils.createDialog(context, title, msg, okRid, okListener,
                cancelRid, cancelListener);
        alertDialog.show();
    }

    /**
     * Returns a translucent tip dialog that is not shown yet; tapping attention_layout dismisses
     * it.
     */
    public static Dialog createTipDialog(Context context, String title, String tip, String content) {
        Dialog dialog = new Dialog(context, R.style.AH_translucent);
        dialog.setContentView(R.layout.ahui_tip_dialog);
        dialog.findViewById(R.id.attention_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView titleLabel = dialog.findViewById(R.id.attention_tip_title);
        TextView tipLabel = dialog.findViewById(R.id.attention_tip_tip);
        TextView contentLabel = dialog.findViewById(R.id.attention_tip_content);
        titleLabel.setText(title);
        // The tip row takes no space when tip is null or empty.
        if (TextUtils.isEmpty(tip)) {
            tipLabel.setVisibility(View.GONE);
        } else {
            tipLabel.setVisibility(View.VISIBLE);
            tipLabel.setText(tip);
        }
        contentLabel.setText(content);
        return dialog;
    }

    /**
     * Confirm callback for the two-button layout; besides the dialog and button, it receives the
     * editor's text at the moment of the click.
     */
    public interface OnConfirmListener {
        void onClick(DialogInterface dialog, int which, String editorText);
    }

    public static Dialog createDialog(Context context, String tip, String conformLabel, DialogInterface.OnClickListener conformListener,
                                      String cancelLabel, DialogInterface.OnClickListener cancelListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        // The dark-gray color and 16-dip size spans cover the whole tip; the inclusive-exclusive
        // flags only affect text inserted later.
        builder.setSpan(SPAN_COLOR, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(SPAN_SIZE, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Passes hideEditor true, no hint, maxLength -1 (so no filter) and no keyboard. The
        // wrapper drops the editor text and forwards only dialog and which; with a null
        // conformListener, the confirm button does nothing.
        return createDialog(context, builder, true, null, -1, false, conformLabel, new MessageUtils.OnConfirmListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, String editorText) {
                if (conformListener != null) {
                    conformListener.onClick(dialog, which);
                }
            }
        }, cancelLabel, cancelListener);
    }

    public static Dialog createDialogWithInput(Context context, String title, String hint, int maxLength, OnConfirmListener listener) {
        // The empty labels keep the layout's own button texts, and the null cancel listener makes
        // the cancel button simply dismiss the dialog.
        return createDialog(context, title, false, hint, maxLength, true, "", listener, "", null);
    }

    /**
     * Returns the dialog unshown. The confirm button never dismisses the dialog itself, so the
     * OnConfirmListener has to dismiss it.
     */
    private static Dialog createDialog(Context context, CharSequence title, boolean hideEditor, String hint, final int maxLength,
                                       final boolean showKeyboard, String conformLabel, final OnConfirmListener conformListener,
                                       String cancelLabel, final DialogInterface.OnClickListener cancelListener) {
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.AHDialogActivity);
        // The width is fixed at 315 dp converted to pixels, and the height wraps the content.
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.ah_dialog_two_bt, null),
                new ViewGroup.LayoutParams(dpToPx(context, 315), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView content = dialog.findViewById(R.id.content);
        final EditText editor = dialog.findViewById(R.id.editor);
        TextView conformButton = dialog.findViewById(R.id.confirm_bt);
        TextView cancelButton = dialog.findViewById(R.id.cancel_bt);
        content.setText(title);
        if (hideEditor) {
            editor.setVisibility(View.GONE);
        } else {
            editor.setHint(hint);
            // A maxLength of 0 or less leaves the input unlimited.
            if (maxLength > 0) {
                editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The limit toast fires when the field already holds maxLength characters
                        // and more text arrives; LengthFilter then trims the input. For example,
                        // with maxLength 10 and 10 characters present, typing "a" shows the toast
                        // and LengthFilter returns "", so nothing is added.
                        if (dest.length() == maxLength && !TextUtils.isEmpty(source)) {
                            MessageUtils.showToast(String.format("最多可输入%s个字", maxLength));
                        }
                        return super.filter(source, start, end, dest, dstart, dend);
                    }
                }});
            }
            if (showKeyboard) {
                // Focus is requested only once the dialog window is shown, and the keyboard
                // request follows 150 ms after that.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        editor.requestFocus();
                        editor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inputMethodManager.showSoftInput(editor, 0);
                            }
                        }, 150);
                    }
                });
            }
        }
        // An empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(conformLabel)) {
            conformButton.setText(conformLabel);
        }
        conformButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (conformListener != null) {
                    // The editor text is read at click time, even when the editor is hidden, and
                    // BUTTON_POSITIVE is passed as which.
                    conformListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE, editor.getText().toString());
                }
            }
        });
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancelButton.setText(cancelLabel);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a cancel listener, the button dismisses the dialog itself; with one,
                // dismissing is left to the listener.
                if (cancelListener == null) {
                    dialog.dismiss();
                } else {
                    cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        return dialog;
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative results to the nearest pixel; for
        // example, 315 dp at density 1.5 gives 472.5 + 0.5 = 473.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Carries a request from the showToast overloads to mHandler; gravity and the offsets are read
     * only when customPosition is true.
     */
    static class ToastShower {
        String toastStrin;

        int time;

        public ToastShower(String content, int time) {
            this.toastStrin = content;
            this.time = time;
        }

        int gravity;

        int xOffset;

        int yOffset;

        boolean customPosition;
    }

}
