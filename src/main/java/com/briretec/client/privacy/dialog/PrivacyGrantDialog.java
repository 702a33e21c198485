/*
 * Builds the consent dialog's content. The hint text gets a clickable, non-underlined span over
 * every occurrence of the two document titles, and the agree and disagree buttons each dismiss the
 * dialog before reporting true or false. Every user action goes through the PrivacyGrantCallback
 * passed to the constructor. If that callback is null, dismissing is the only effect.
 */
package com.briretec.client.privacy.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briretec.client.privacysecurity.R;

public class PrivacyGrantDialog extends StartupNoThemeDialog {
    private PrivacyGrantCallback mCallback;
    public static final String PRIVATE_STR = "《医鹿平台服务协议》";
    public static final String AGREEMENT_STR = "《医鹿平台隐私政策》";

    public PrivacyGrantDialog(Context context, PrivacyGrantCallback privacyGrantCallback) {
        super(context);
        mCallback = privacyGrantCallback;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        View dialogView = inflater.inflate(R.layout.privacy_license_grant_new, null);
        TextView hintTv = (TextView) dialogView.findViewById(R.id.hint);
        // A LinkMovementMethod is needed for the ClickableSpans to receive taps.
        hintTv.setMovementMethod(new LinkMovementMethod());
        // The titles must appear word for word in the layout's hint text; a title that is absent
        // gets no span.
        String hintStr = hintTv.getText().toString();
        SpannableString spannableString = new SpannableString(hintStr);
        setClickable(hintStr, PrivacyGrantDialog.AGREEMENT_STR, spannableString);
        setClickable(hintStr, PrivacyGrantDialog.PRIVATE_STR, spannableString);
        hintTv.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Transparent, so a tapped span shows no highlight background.
        hintTv.setHighlightColor(Color.TRANSPARENT);

        TextView notAgree = (TextView) dialogView.findViewById(R.id.not_agree);
        notAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onResult(false);
                }
            }
        });
        TextView agree = (TextView) dialogView.findViewById(R.id.agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onResult(true);
                }
            }
        });
        return dialogView;
    }

    /**
     * 设置可点击状态
     *
     * @param source
     * @param clickString
     * @param spannableString
     */
    private void setClickable(final String source, final String clickString, SpannableString spannableString) {
        int start = 0;
        while (source.indexOf(clickString, start) != -1) {
            int startStr = source.indexOf(clickString, start);
            int endStr = startStr + clickString.length();
            spannableString.setSpan(new PrivacyClickableSpan(clickString), startStr, endStr, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = endStr;
        }
    }

    /**
     * 添加点击事件
     *
     */
    class PrivacyClickableSpan extends ClickableSpan {
        private String mClickableStr;

        public PrivacyClickableSpan(String clickableStr) {
            mClickableStr = clickableStr;
        }

        /**
         * 父类方法
         *
         */
        @Override
        public void onClick(View widget) {
            // AGREEMENT_STR, the privacy-policy title, triggers onAgreementClick; PRIVATE_STR, the
            // service-agreement title, triggers onPrivateClick.
            if (TextUtils.equals(PrivacyGrantDialog.AGREEMENT_STR, mClickableStr)) {
                if (mCallback != null) {
                    mCallback.onAgreementClick();
                }
            } else if (TextUtils.equals(PrivacyGrantDialog.PRIVATE_STR, mClickableStr)) {
                if (mCallback != null) {
                    mCallback.onPrivateClick();
                }
            }
        }

        /**
         * 父类方法
         *
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // Fully opaque fixed link color, used instead of the theme's link color.
            ds.setColor(0xff00b386);
        }
    }

    /**
     * onResult reports the button choice; the other two methods report taps on the two titles.
     */
    public interface PrivacyGrantCallback {
        void onResult(boolean result);

        void onAgreementClick();

        void onPrivateClick();
    }
}
