/*
 * Shows a recovery page after a crash: it takes the Throwable passed under the "crash" extra, and
 * a tap on the button hands it to CrashRecoveryUtil.startRecover before the page closes.
 */
package com.briretec.inspect.crashrecovery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.uc.alijkwebview.R;

public class CrashHandleActivity extends Activity {

    private Throwable mException;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ahbase_error_page);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Stays null when no extras arrived; startRecover then does nothing, so the button
            // only closes the page.
            mException = (Throwable) bundle.getSerializable("crash");
        }
        showRecover();
    }

    /**
     * show Recover
     */
    private void showRecover() {
        TextView textView = (TextView) findViewById(R.id.selvodor_error_title);
        textView.setText("哎呀，出错了!");
        TextView textView2 = (TextView) findViewById(R.id.selvodor_error_subtitle);
        textView2.setText("功能出现一点异常，点击尝试修复!");
        TextView textView3 = (TextView) findViewById(R.id.selvodor_error_try_btn);
        textView3.setText("点击尝试修复");
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                finish();
            }
        });
    }


    private void clear() {
        CrashRecoveryUtil.getInstance(getApplication()).startRecover(mException);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means that leaving the page, for example with Home, closes it
        // without running the recovery.
        finish();
    }
}
