/*
 * Builds the content in code: a vertical layout with the message text above a row that holds
 * buttons in the order they are added. The dialog's own setters add buttons with fixed labels and
 * leave closing to the listener. Builder instead collects a title resource, the message, the
 * button label resources and the listeners. On show(), Builder wraps each listener so that it
 * dismisses the dialog after running.
 */
package com.taobao.mobile.dipei.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message dialog: a title, a message and up to two buttons, each running its listener.
 */
public class TBDialog extends Dialog {
    private final LinearLayout buttons;

    public TBDialog(Context context, String title, String content) {
        super(context);
        setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(content);
        root.addView(message);
        // The button row keeps LinearLayout's default horizontal orientation, so buttons line up
        // left to right.
        buttons = new LinearLayout(context);
        root.addView(buttons);
        setContentView(root);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        // Fixed label, unlike Builder's resource ids; each call adds another button.
        addButton("确定", listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        addButton("取消", listener);
    }

    private void addButton(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Label ids stay 0 until the matching setter runs, and they are read only when that
         * button's listener is non-null.
         */
        private int positiveText, negativeText;
        private View.OnClickListener positive, negative;
        private DialogInterface.OnCancelListener onCancel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // The title is resolved from the resource right away, not when the dialog is shown.
            this.title = context.getString(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, View.OnClickListener listener) {
            positiveText = text;
            positive = listener;
            return this;
        }

        public Builder setNegativeButton(int text, View.OnClickListener listener) {
            negativeText = text;
            negative = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            onCancel = listener;
            return this;
        }

        /** A button closes the dialog after its listener ran. */
        public TBDialog show() {
            final TBDialog dialog = new TBDialog(context, title, message);
            // Whether a button appears depends only on its listener, so a label given with a null
            // listener adds nothing. The positive button comes first.
            if (positive != null) {
                dialog.addButton(context.getString(positiveText), closing(dialog, positive));
            }
            if (negative != null) {
                dialog.addButton(context.getString(negativeText), closing(dialog, negative));
            }
            // With no cancel listener set, this passes null and cancelling runs no callback.
            dialog.setOnCancelListener(onCancel);
            dialog.show();
            return dialog;
        }

        private static View.OnClickListener closing(final TBDialog dialog, final View.OnClickListener listener) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dismiss, so if it throws, the dialog stays
                    // open.
                    listener.onClick(v);
                    dialog.dismiss();
                }
            };
        }
    }
}
