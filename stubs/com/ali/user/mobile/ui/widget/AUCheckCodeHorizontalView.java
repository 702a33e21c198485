/* Stand-in for the AliUser SDK's check-code view (outside code): a code input box beside a send button; a send
 * (the button or sendSms()) asks the OnSendCallback, and the button waits 60 s before it can send again. */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AUCheckCodeHorizontalView extends LinearLayout {
    private final InputBox mInputBox;
    private final Button mSendButton;
    private OnSendCallback mOnSendCallback;
    private CountDownTimer mTimer;

    public AUCheckCodeHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mInputBox = new InputBox(context);
        addView(mInputBox.getEtContent(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSendButton = new Button(context);
        mSendButton.setText("获取验证码");
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });
        addView(mSendButton);
    }

    public InputBox getInputBox() {
        return mInputBox;
    }

    public Button getSendButton() {
        return mSendButton;
    }

    public void setOnSendCallback(OnSendCallback callback) {
        mOnSendCallback = callback;
    }

    public void sendSms() {
        if (mOnSendCallback == null || !mSendButton.isEnabled()) {
            return;
        }
        mSendButton.setEnabled(false);
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long left) {
                mSendButton.setText(left / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mSendButton.setText("重新获取");
                mSendButton.setEnabled(true);
            }
        }.start();
        mOnSendCallback.onSend(new SendResultCallback() {
        });
    }

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /** The code input box. */
    public static class InputBox {
        private final EditText mEtContent;

        InputBox(Context context) {
            mEtContent = new EditText(context);
            mEtContent.setHint("验证码");
        }

        public EditText getEtContent() {
            return mEtContent;
        }
    }
}
