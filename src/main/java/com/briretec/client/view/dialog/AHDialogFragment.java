/*
 * Concrete dialog fragment built around a white vertical AHLinearLayout, into which a builder
 * appends title, content, divider and action views. newInstance fixes the width at 82% of the
 * screen and passes on the cancel flags. createView returns that same container, so views the
 * builder added before the fragment was shown become its content. MessageDialogBuilder supplies
 * the content as either a caller's view or a styled text message.
 */
package com.briretec.client.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.briretec.client.uicore.R;
import com.briretec.client.uitils.UIUtils;
import com.briretec.client.view.layout.AHLinearLayout;

public class AHDialogFragment extends AHBaseDialogFragment {

    public static final float DIALOG_WIDTH_PERCENT = 0.82f;

    private AHLinearLayout mDialogContainer;

    /**
     * Package-private, and called by AHBaseDialogBuilder.create(). cancelable goes to
     * DialogFragment.setCancelable, while outCancelable travels in the Config and later controls
     * taps outside the window.
     */
    static AHDialogFragment newInstance(boolean cancelable, boolean outCancelable) {
        AHDialogFragment alertDialog = new AHDialogFragment();
        Bundle args = new Bundle();
        {
            AHBaseDialogFragment.Config config = new AHBaseDialogFragment.Config().setOutCancelable(outCancelable);
            config.setWidthPercent(DIALOG_WIDTH_PERCENT);
            args.putSerializable(AHBaseDialogFragment.BUNDLE_CONFIG, config);
        }
        alertDialog.setCancelable(cancelable);
        alertDialog.setArguments(args);
        return alertDialog;
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the builder has added views, the container already exists, created with the
        // builder's context, and is returned unchanged.
        ensureContainerCreate(getContext());
        return mDialogContainer;
    }

    /**
     * 确保根布局已创建
     *
     * @param context
     */
    private void ensureContainerCreate(Context context) {
        // Creates the container only once, so builder calls and createView all share one instance.
        if (mDialogContainer == null) {
            // 生成根布局
            mDialogContainer = new AHLinearLayout(context);
            mDialogContainer.setOrientation(LinearLayout.VERTICAL);
            mDialogContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            mDialogContainer.setBackgroundColor(Color.WHITE);
            mDialogContainer.setRadius(UIUtils.dip2px(context, 9));
        }
    }

    void addView(Context context, View view, ViewGroup.LayoutParams lpWrapWrap) {
        // Creates the container on demand, so the builder can add views before the fragment has a
        // view lifecycle; views appear in the order of these calls.
        ensureContainerCreate(context);
        if (mDialogContainer != null) {
            mDialogContainer.addView(view, lpWrapWrap);
        }
    }

    public static class MessageDialogBuilder extends AHBaseDialogBuilder<MessageDialogBuilder> {

        protected CharSequence mMessage;
        protected View mMessageView;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder setMessageView(View messageView) {
            mMessageView = messageView;
            return this;
        }

        @Nullable
        @Override
        protected View onCreateContent(@NonNull Context context, @NonNull AHDialogFragment dialogFragment) {
            // A custom view takes priority over text, so when both are set mMessage is ignored.
            if (mMessageView != null) {
                return mMessageView;
            } else if (mMessage != null && mMessage.length() != 0) {
                TextView messageTV = new TextView(context);
                messageTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                messageTV.setTextColor(ContextCompat.getColor(context, R.color.ahui_dialog_message_text_color));
                messageTV.setGravity(Gravity.CENTER);
                messageTV.setText(mMessage);
                messageTV.setPadding(UIUtils.dip2px(context, 25), UIUtils.dip2px(context, 24), UIUtils.dip2px(context, 25), UIUtils.dip2px(context, 28));
                messageTV.setLineSpacing(UIUtils.dip2px(context, 3), 1);
                return messageTV;
            } else {
                // With neither set there is no content, and create() adds only the title, divider
                // and actions.
                return null;
            }
        }
    }

}
