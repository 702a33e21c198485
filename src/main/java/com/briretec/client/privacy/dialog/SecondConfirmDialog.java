/*
 * Dialog content with yes and no buttons. Each dismisses the dialog, then reports true or false to
 * the SecondConfirmCallback given to the constructor; a null callback makes the button only
 * dismiss. It keeps StartupNoThemeDialog's back-key blocking and no-outside-cancel behavior.
 */
package com.briretec.client.privacy.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briretec.client.privacysecurity.R;

public class SecondConfirmDialog extends StartupNoThemeDialog {
    private SecondConfirmCallback mCallback;

    public SecondConfirmDialog(Context context, SecondConfirmCallback secondConfirmCallback) {
        super(context);
        mCallback = secondConfirmCallback;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        View dialogView = inflater.inflate(R.layout.privacy_license_second_confirm, null);
        TextView no = (TextView) dialogView.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before reporting, so the callback runs with this dialog already
                // closing.
                dismiss();
                if (mCallback != null) {
                    mCallback.onResult(false);
                }
            }
        });
        TextView yes = (TextView) dialogView.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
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

    public interface SecondConfirmCallback {
        /**
         * callback
         * @param result
         */
        void onResult(boolean result);
    }
}
