/*
 * Shows a loading screen while a single-sign-on result from Alipay or the Taobao app is turned
 * into a login, and closes itself when the login SDK broadcasts success, failure or network error.
 * onCreate registers the local broadcast receiver first, then hands the launching intent to
 * SsoLogin, passing itself as the Alipay handler or as the Taobao listener. Success callbacks
 * start a TBSsoLogin login and leave the screen open until a broadcast arrives; cancel and failure
 * callbacks show a toast and finish at once. onActivityResult picks up a continue-login request
 * returned from an H5 page.
 */
package com.selvodor.inspection;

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
import com.taobao.android.TBSsoLogin;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.diandian.util.TaoLog;
import com.taobao.login4android.constants.LoginEnvType;

public class ResultActivity extends Activity implements IAlipayAuthEventHandler, ILoginListener {

    private Context context;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver mLoginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(com.taobao.selvodor.common.R.layout.selvodor_login_result);//登录结果页
        initView();
        //注册接收登录回调广播
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    //登录成功后的回调
                    ResultActivity.this.finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    //登录失败后的回调
                    ResultActivity.this.finish();
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    //网络异常后的回调
                    ResultActivity.this.finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ali.user.sdk.login.SUCCESS");
        filter.addAction("com.ali.user.sdk.login.FAIL");
        filter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        // Registered before the callbacks below can start a login, so the outcome broadcast has a
        // listener; LocalBroadcastManager delivers only within this process.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, filter);

        //判断是否是支付宝单点登录的回调
        if (SsoLogin.isAlipayAuthCallBack(getIntent())) {
            SsoLogin.handleAlipaySSOIntent(getIntent(), ResultActivity.this);
            // Returning here keeps an Alipay callback intent from also going through the Taobao
            // result handler.
            return;
        }
        //处理手淘单点授权回调
        SsoLogin.handleResultIntent(this, getIntent());
    }

    private void initView() {
        // The cast assumes the layout gives this ImageView an AnimationDrawable; any other
        // drawable throws ClassCastException.
        ImageView imgView = (ImageView) findViewById(com.taobao.selvodor.common.R.id.loadingView_heart);
        ((AnimationDrawable) imgView.getDrawable()).start();

        TextView textView = (TextView) findViewById(com.taobao.selvodor.common.R.id.start_date);
        textView.setText("正在登录...");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册接收登录回调广播
        if (mLoginReceiver != null) {
            // Unregistering stops later broadcasts from finishing an already destroyed activity
            // and drops the manager's reference to the receiver.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
    }

    /**
     * Taobao authorization granted: the result extras plus the device and app identifiers below go
     * to TBSsoLogin.login, and the screen stays open until a login broadcast finishes it.
     */
    @Override
    public void onSuccess(Intent intent) {
        //调用登录授权API
        TBSsoLogin.login(this, intent.getExtras(), new ISsoRemoteParam() {

            @Override
            public String getTtid() {
                // Each getter reads its value from the data provider or info singleton when
                // called, not from a snapshot taken here.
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
                // Only the DEV login environment yields "daily"; every other environment yields an
                // empty string.
                if (DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType()) {
                    return "daily";
                }
                return "";
            }

            @Override
            public String getServerTime() {
                return "null";
            }
        });
    }

    @Override
    public void onFail(SSOException e) {
        // error code 504 means the user cancelled the authorization
        Toast.makeText(getApplicationContext(), e != null && 504 == e.getCode() ? "手淘授权取消" : "手淘授权失败",
                Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void alipayAuthSuccess(String authCode) {
        //支付宝授权登录，获得授权code值
        if (Debuggable.isDebug()) {
            // Only the arrival of a code is logged, never its value, and only in debug builds.
            TaoLog.Logd("Login.ResultActivity", "authToken received");
        }
        //用授权code登录
        TBSsoLogin.loginWithAuthCode(this, authCode, DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
    }

    @Override
    public void alipayAuthDidCancel() {
        TaoLog.Logi("Login.ResultActivity", "authCancel");
        Toast.makeText(getApplicationContext(), "支付宝授权取消", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void alipayAuthFailure() {
        TaoLog.Logi("Login.ResultActivity", "authFailure");
        Toast.makeText(getApplicationContext(), "支付宝授权失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    // 处理手淘H5授权后返回的特殊登录情况，如续登
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 请求码257；结果码258、259或取消
        if (requestCode == 257
                && (resultCode == 258 || resultCode == RESULT_CANCELED
                || resultCode == 259)) {
            // A missing intent or extra leaves loginParam null and nothing happens; a failed cast
            // or deserialization returns silently.
            LoginParam loginParam = null;
            try {
                if (data != null) {
                    loginParam = (LoginParam) data.getSerializableExtra("loginParam");
                }
            } catch (Exception e) {
                // ignore
                return;
            }
            // Other results, including a plain cancel, are ignored here and the activity stays
            // open until a login broadcast arrives.
            if (loginParam != null && loginParam.externParams != null
                    && "continueLogin".equals(loginParam.externParams.get("_ap_action"))) {
                //处理续登
                TBSsoLogin.loginAfterH5(this, loginParam);
            }
        }
    }
}
