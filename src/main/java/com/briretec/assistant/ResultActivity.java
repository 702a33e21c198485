/*
 * Shows a loading screen while a single sign-on login completes, and closes it once an outcome
 * arrives. The launching intent goes either to the Alipay auth handler or to the generic result
 * handler. Results come back two ways: through the callbacks implemented here, and through local
 * broadcasts for success, failure or network error. The success callbacks hand off to TBSsoLogin
 * without finishing, so on that path the screen waits for a broadcast before it closes.
 * onActivityResult resumes login after an H5 step that returns a continue action.
 */
package com.briretec.assistant;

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

public class ResultActivity extends Activity implements IAlipayAuthEventHandler, ILoginListener {
    private static final String TAG = "Login.ResultActivity";
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver mLoginReceiver;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentView(R.layout.selvodor_login_result);
        initView();
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    finish();
                    return;
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    finish();
                    return;
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    finish();
                    return;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ali.user.sdk.login.SUCCESS");
        intentFilter.addAction("com.ali.user.sdk.login.FAIL");
        intentFilter.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        // Registered before the intent is dispatched, so the receiver already exists when the SDK
        // sends its outcome broadcast.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, intentFilter);
        // An Alipay auth callback reports through the alipayAuth* methods. Any other intent
        // reports through onSuccess or onFail.
        if (SsoLogin.isAlipayAuthCallBack(getIntent())) {
            SsoLogin.handleAlipaySSOIntent(getIntent(), this);
        } else {
            SsoLogin.handleResultIntent(this, getIntent());
        }
    }

    private void initView() {
        // Throws ClassCastException unless the layout's image holds an AnimationDrawable. A frame
        // animation does not play until start is called.
        AnimationDrawable frameAnim1 = (AnimationDrawable) ((ImageView) findViewById(R.id.loadingView_heart)).getDrawable();
        frameAnim1.start();
        TextView dateTv = (TextView) findViewById(R.id.start_date);
        dateTv.setText("正在登录...");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate stopped before the receiver was created.
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
    }

    @Override
    public void onSuccess(Intent intent) {
        // Each getter of the anonymous ISsoRemoteParam reads its value when the SDK calls it, not
        // when the object is built.
        TBSsoLogin.login(ResultActivity.this, intent.getExtras(), new ISsoRemoteParam() {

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
                // Returns "daily" only when the provider's env type equals the DEV SDK env type.
                // Every other environment gets an empty string.
                if( DataProviderFactory.getDataProvider().getEnvType() == LoginEnvType.DEV.getSdkEnvType() ){
                    return "daily";
                }else{
                    return "";
                }
            }

            @Override
            public String getServerTime() {
                // Returns the four-character text "null", not a null reference.
                return "null";
            }
        });
    }

    @Override
    public void onFail(SSOException e) {
        // The exception is not examined, so every failure shows the same message and closes the
        // screen.
        String errorMsg = "手淘授权失败";

        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        ResultActivity.this.finish();
    }

    @Override
    public void alipayAuthSuccess(String authToken) {

        // Logs only that a token arrived, never its value, and only in debug builds.
        if (Debuggable.isDebug()) {
            TaoLog.Logd(TAG, "authToken received");
        }
        // The screen stays open here. It closes when the login outcome is broadcast.
        TBSsoLogin.loginWithAuthCode(ResultActivity.this, authToken, DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
    }

    @Override
    public void alipayAuthDidCancel() {

        TaoLog.Logi(TAG, "authCancel");
        Toast.makeText(getApplicationContext(), "支付宝授权取消", Toast.LENGTH_SHORT).show();
        ResultActivity.this.finish();
    }

    @Override
    public void alipayAuthFailure() {
        TaoLog.Logi(TAG, "authFailure");
        Toast.makeText(getApplicationContext(), "支付宝授权失败", Toast.LENGTH_SHORT).show();
        ResultActivity.this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 257: H5 login request; 258 / 259: H5 exit / cancel result codes
        if(requestCode == 257 && (resultCode == 258 || resultCode == Activity.RESULT_CANCELED || resultCode == 259)){
            LoginParam loginParam = null;
            if(data != null){
                try {
                    // A failed cast or deserialisation is swallowed, which leaves loginParam null
                    // so nothing further runs.
                    loginParam = (LoginParam) data.getSerializableExtra("loginParam");
                }catch (Exception e){
                }
                // Login continues only when the extern params map _ap_action to continueLogin. Any
                // other result is ignored, and the screen stays open.
                if(loginParam != null && loginParam.externParams != null && "continueLogin".equals(loginParam.externParams.get("_ap_action"))){
                    TBSsoLogin.loginAfterH5(this,loginParam);
                }

            }
        }
    }
}
