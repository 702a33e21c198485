/*
 * Second-chance prompt shown after the user declines the privacy policy. Neither the back key nor
 * an outside touch cancels it, so the user must pick one of its two buttons. Agreeing re-shows the
 * privacy dialog passed in at construction, declining kills the application through the held
 * Activity, and either way this prompt then dismisses itself.
 */
package com.taobao.selvodor.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.launch.R;
import com.taobao.selvodor.utils.ApplicationUtils;

/**
 * 二次提醒隐私政策
 */

public class PrivacyAgainDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "PrivacyPolicy";
    private Dialog mPrivacyDialog;
    private Activity mActivity;

    public PrivacyAgainDialog(@NonNull Activity context, Dialog privacyDialog) {
        super(context);
        mActivity = context;
        mPrivacyDialog = privacyDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selvodor_privacy_again_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.selvodor_privacy_positiveBtn).setOnClickListener(this);
        findViewById(R.id.selvodor_privacy_negativeBtn).setOnClickListener(this);
        TextView again = (TextView) findViewById(R.id.selvodor_privacy_again_title);
        // The title string takes the application name as its format argument, read from the global
        // application and not from the dialog's context.
        again.setText(getContext().getString(R.string.selvodor_privacy_again_title, ApplicationUtils.getAppName(GlobalConfig.getApplication())));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.selvodor_privacy_positiveBtn) {
            Log.d(TAG, "showPrivacyDialog again...");
            if (mPrivacyDialog != null) {
                mPrivacyDialog.show();
            }
        } else if (id == R.id.selvodor_privacy_negativeBtn) {
            Log.d(TAG, "disagree, to kill self...");
            ApplicationUtils.killApplication(mActivity);
        }
        // Runs for every click, including ids that match neither branch, so this prompt never
        // stays open behind the privacy dialog it re-shows.
        dismiss();
    }
}
