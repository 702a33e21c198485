/*
 * Screen shown after a crash. It reads the Throwable passed as the "crash" serializable extra,
 * shows one button, and on a tap passes that Throwable to CrashRecoveryUtil.startRecover before
 * finishing.
 */
package com.taobao.selvodor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.taobao.selvodor.crash.CrashRecoveryUtil;
import com.taobao.alijk.launch.R;

public class CrashHandleActivity extends Activity {

    private Throwable mException;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras mException stays null, and startRecover then receives null.
            mException = (Throwable) bundle.getSerializable("crash");
        }
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selvodor_launch_crash);
        Button button = (Button) findViewById(R.id.crash_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                CrashHandleActivity.this.finish();
            }
        });
    }

    private void clear() {
        CrashRecoveryUtil.getInstance(getApplication()).startRecover(mException);
    }
}
