/*
 * Second-chance prompt shown after the user refuses the privacy policy. Agreeing brings back the
 * first privacy dialog, and refusing kills the app. The constructor supplies the activity used to
 * kill the app and the first dialog to re-show.
 */
package com.briretec.inspect.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selvodor.inspection.R;
import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.ApplicationUtils;

public class PrivacyAgainDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "PrivacyPolicy";

    private Activity mActivity;
    private Dialog mPrivacyDialog;

    public PrivacyAgainDialog(@NonNull Activity ctx, Dialog privacyDialog) {
        super(ctx);
        this.mActivity = ctx;
        mPrivacyDialog = privacyDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selvodor_privacy_again_dialog);
        // Neither the back key nor an outside tap closes it, so the user must pick one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViewById(R.id.selvodor_privacy_positiveBtn).setOnClickListener(this);
        findViewById(R.id.selvodor_privacy_negativeBtn).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.selvodor_privacy_again_title);
        title.setText(getContext().getString(R.string.selvodor_privacy_again_title, ApplicationUtils.getAppName(GlobalConfig.getApplication())));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.selvodor_privacy_positiveBtn) {
            // The first dialog was only hidden when refused, so show() brings it back with its
            // loaded content. A null dialog leaves both dialogs closed.
            if (mPrivacyDialog != null) {
                mPrivacyDialog.show();
            }
        } else if (id == R.id.selvodor_privacy_negativeBtn) {
            ApplicationUtils.killApplication(mActivity);
        }

        // This runs for either button, so this prompt always closes before the first dialog
        // reappears or the app is killed.
        dismiss();
    }
}
