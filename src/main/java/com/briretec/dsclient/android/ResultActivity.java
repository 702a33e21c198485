/*
 * Shows a looping loading animation while a single-sign-on login result is processed, and closes
 * once the outcome is known. onCreate registers a local broadcast receiver for three login outcome
 * actions, then passes the launching intent to SsoLogin with this activity as the callback target.
 * The callbacks either continue the login through TBSsoLogin or show a toast and finish. The
 * receiver lives from onCreate to onDestroy, matching the activity's lifetime.
 */
package com.briretec.dsclient.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.LoginParam;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.alijk.common.R;
import com.taobao.android.TBSsoLogin;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.constants.LoginEnvType;

/**
 * @fileName ResultActivity.java
 * @desc 截取登录结果页面
 */
public class ResultActivity extends Activity implements IAlipayAuthEventHandler,
        ILoginListener {

    private Context context;
    /**
     * Kept so onDestroy can unregister the exact instance registered in onCreate; it is null if
     * onCreate stopped before creating it.
     */
    private BroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.selvodor_login_result);
        initView();
        // Success, failure and network error all finish the activity; the branches differ only in
        // their comments, and any other action is ignored.
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    // 登录成功
                    finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    // 登录失败
                    finish();
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    // 接口服务异常
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ali.user.sdk.login.SUCCESS");
        filter.addAction("com.ali.user.sdk.login.FAIL");
        filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        // Registered with the application context's LocalBroadcastManager, so only in-process
        // broadcasts arrive; onDestroy must unregister it through the same manager or the manager
        // keeps holding the receiver and, through it, this activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, filter);

        // An intent recognised as an auth callback goes to handleAlipaySSOIntent, and any other
        // intent to handleResultIntent; both receive this activity, which implements the callbacks
        // they report through.
        if (SsoLogin.isAlipayAuthCallBack(getIntent())) {
            SsoLogin.handleAlipaySSOIntent(getIntent(), this);
        } else {
            //不是拉起的支付宝免登,直接处理跳转过来的result intent
            SsoLogin.handleResultIntent(this, getIntent());
        }

    }

    private void initView() {
        ImageView imageView = (ImageView) findViewById(R.id.loadingView_heart);
        // The cast assumes the layout gives loadingView_heart an AnimationDrawable; any other
        // drawable throws ClassCastException and onCreate fails before the receiver is created.
        AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
        anim.start();
        String str = "正在登录...";
        ((TextView) findViewById(R.id.start_date)).setText(str);
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that threw before the receiver was assigned, for
        // example from the cast in initView.
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
    }

    @Override
    public void onSuccess(Intent intent) {
        // Continues the login with the result intent's extras; each ISsoRemoteParam getter reads
        // the provider or singleton at the moment it is called, not a value captured here.
        TBSsoLogin.login(this, intent.getExtras(), new ISsoRemoteParam() {
            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getImei() {
                return DataProviderFactory.getDataProvider().getImei();
            }

            @Override
            public String getImsi() {
                return DataProviderFactory.getDataProvider().getImsi();
            }

            @Override
            public String getDeviceId() {
                return DataProviderFactory.getDataProvider().getDeviceId();
            }

            @Override
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }
            @Override
            public String getApdid() {
                return AlipayInfo.getInstance().getApdid();
            }

            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getAtlas() {
                //如果是开发环境需要加上daily
                if(DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType()){
                    return "daily";
                }
                return "";
            }

            @Override
            public String getServerTime() {
                // Returns the four-character text "null", not a Java null reference.
                return "null";
            }
        });
    }

    public void onFail(SSOException e) {
        String tips = "手淘授权失败";
        // Code 504 switches the toast to the cancel wording; a null exception or any other code
        // keeps the failure wording, and the activity finishes in every case.
        if (e != null && 504 == e.getCode()) {
            tips = "手淘授权取消";
        }
        Toast.makeText(getApplicationContext(), tips,
                Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void alipayAuthSuccess(String authToken) {
        if (Debuggable.isDebug()) {
            TaoLog.Logd("Login.ResultActivity", "authToken received");
        }
        // Exchanges the token for a login using the provider's SSO DES key; this method does not
        // finish the activity, which is left to the receiver when an outcome broadcast arrives.
        TBSsoLogin.loginWithAuthCode(this, authToken, DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
    }

    @Override
    public void alipayAuthDidCancel() {
        TaoLog.Logi("Login.ResultActivity", "authCancel");
        Toast.makeText(getApplicationContext(), "支付宝授权取消",
                Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void alipayAuthFailure() {
        TaoLog.Logi("Login.ResultActivity", "authFailure");
        Toast.makeText(getApplicationContext(), "支付宝授权失败",
                Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 一些登录的扩展流程需要结果页接受onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 257 combined with result code 258, 0 or 259 is handled; every other
        // pair is ignored.
        switch (requestCode) {
            case 257: {
                switch (resultCode) {
                    case 258:
                    case 0:
                    case 259:
                        LoginParam loginData = null;
                        if (null != data) {
                            // A missing extra, an extra of another type or any exception from the
                            // read leaves loginData null, so nothing further happens.
                            try {
                                loginData = (LoginParam) data.getSerializableExtra("loginParam");
                            } catch (Exception e) {
                            }
                            // The login resumes through loginAfterH5 only when externParams maps
                            // "_ap_action" to "continueLogin"; a null map or any other value drops
                            // the result.
                            if (null != loginData && null != loginData.externParams
                                    && "continueLogin".equals(loginData.externParams.get("_ap_action"))) {
                                TBSsoLogin.loginAfterH5(this, loginData);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }
}
