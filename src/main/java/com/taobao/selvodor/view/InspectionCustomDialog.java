/*
 * Builds the inspection screens' dialog through a chained Builder that only records the title,
 * message, button texts and listeners until create() is called. create() makes a new dialog with
 * no window title, inflates its layout, and hands each of the four text views to bind. bind hides
 * any view whose text was never set. Each button passes the dialog and its button constant to its
 * listener.
 */
package com.taobao.selvodor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taobao.alijk.in.portal.R;

/**
 * The inspection screens' dialog: a title, a message and a left and a right button, each of which
 * hands the dialog to its listener.
 */
public class InspectionCustomDialog extends Dialog {

    public InspectionCustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String leftText;
        private String rightText;
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource is turned into a string at once through the builder's context, so the
         * stored text is fixed at this call.
         */
        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setLeftButton(String text, DialogInterface.OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        public Builder setLeftButton(int text, DialogInterface.OnClickListener listener) {
            return setLeftButton(context.getString(text), listener);
        }

        public Builder setRightButton(String text, DialogInterface.OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        public Builder setRightButton(int text, DialogInterface.OnClickListener listener) {
            return setRightButton(context.getString(text), listener);
        }

        /**
         * Each call builds a fresh dialog from the current fields, so create() can be called more
         * than once on the same builder.
         */
        public InspectionCustomDialog create() {
            final InspectionCustomDialog dialog = new InspectionCustomDialog(context);
            // The window feature has to be requested before setContentView, because Android throws
            // if a feature is requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.selvodor_inspection_custom_dialog);
            // The title and message get no listener and a which of 0, so they only show text.
            bind((TextView) dialog.findViewById(R.id.selvodor_inspection_dialog_title), title, null, dialog, 0);
            bind((TextView) dialog.findViewById(R.id.selvodor_inspection_dialog_message), message, null, dialog, 0);
            // Left maps to BUTTON_NEGATIVE and right to BUTTON_POSITIVE. For example, a tap on the
            // right button calls rightListener.onClick(dialog, BUTTON_POSITIVE).
            bind((TextView) dialog.findViewById(R.id.selvodor_inspection_dialog_left), leftText, leftListener, dialog,
                    DialogInterface.BUTTON_NEGATIVE);
            bind((TextView) dialog.findViewById(R.id.selvodor_inspection_dialog_right), rightText, rightListener, dialog,
                    DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        /** Shows the text, or hides the view when there is none; a button hands the dialog to its listener. */
        private static void bind(TextView view, String text, final DialogInterface.OnClickListener listener,
                                 final Dialog dialog, final int which) {
            // Only null hides the view. An empty string keeps it visible with no text.
            if (text == null) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setText(text);
            // Without a listener, bind adds no click handler. With one, the dialog stays open
            // unless the listener itself dismisses it.
            if (listener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
