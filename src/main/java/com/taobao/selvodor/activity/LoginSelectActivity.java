/*
 * Shows the login entry screen. Tapping the login text starts LoginManager's login, and local
 * broadcasts for token check, success and failure show and hide a loading indicator. On success
 * the portal web activity opens and this screen finishes; a test image opens a test activity only
 * in debug builds.
 */
package com.taobao.selvodor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.base.InBaseActivity;
import com.taobao.alijk.in.portal.R;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.utils.RoutUtils;

public class LoginSelectActivity extends InBaseActivity implements View.OnClickListener {

    private TextView mLoginTV;
    private ImageView testImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jk_login_select);
        hideActionBar();
        initView();
    }

    public void initView() {
        // Registration happens here and is undone in onDestroy; initView runs once from onCreate,
        // so the receiver is registered once.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.briretec.inspection.login.check");
        intentFilter.addAction("com.briretec.inspection.login.success");
        intentFilter.addAction("com.briretec.inspection.login.failed");
        LocalBroadcastManager.getInstance(GlobalConfig.getApplication().getApplicationContext()).registerReceiver(
                mLoginReceiver, intentFilter);
        mLoginTV = (TextView) findViewById(R.id.selvodor_in_login);
        mLoginTV.setOnClickListener(this);
        testImage = (ImageView) findViewById(R.id.image_test);
        testImage.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 收到开始验证token的广播时调用
     */
    public void onStartCheckToken() {
        showLoading();
    }

    BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // TextUtils.equals tolerates a null action, which then matches none of the three
            // branches.
            if (TextUtils.equals(action, "com.briretec.inspection.login.check")) {
                onStartCheckToken();
            } else if (TextUtils.equals(action, "com.briretec.inspection.login.success")) {
                onCheckTokenSuccess();
            } else if (TextUtils.equals(action, "com.briretec.inspection.login.failed")) {
                onCheckTokenFailed();
            }
        }

    };

    /**
     * 验证token成功
     * 跳转到InsWebActivity
     */
    private void onCheckTokenSuccess() {
        // Loading is dismissed before navigating, so the indicator does not outlive the screen.
        dismissLoading();
        gotoMainActivity();
    }

    /**
     * 验证token失败
     * 不跳转 显示登录界面
     */
    public void onCheckTokenFailed() {
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered after the superclass teardown, using the same application
        // context it was registered with.
        super.onDestroy();
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(GlobalConfig.getApplication().getApplicationContext()).unregisterReceiver(
                    mLoginReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.selvodor_in_login) {
            LoginManager.getInstance().login();
        } else if (view.getId() == R.id.image_test) {
            // The test entry works only in debug builds; elsewhere the tap does nothing.
            if(GlobalConfig.isDebug()) {
                RoutUtils.gotoTestActivity();
            }
        }
    }

    private void gotoMainActivity() {
        startActivity(InsWebActivity.getPortalIntent());
        // Finishing removes the login screen, so pressing back from the portal does not return
        // here.
        finish();
    }


}
