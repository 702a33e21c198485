/*
 * Abstract base for login guide screens. A subclass supplies a Config of buttons through
 * createConfig. On each view creation the config is built once, the button clicks are routed to
 * LoginOperationImpl, and visibility is set from data provider flags and SSO support. A local
 * broadcast receiver finishes the host activity when a login succeeds. onDestroyView unregisters
 * the receiver and drops the config, and onCreate sets a white status bar on newer Android
 * versions.
 */
package com.taobao.mobile.dipei.login.operation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.ut.mini.UTAnalytics;

public abstract class LoginBaseFragment extends BaseFragment {

    /**
     * Local broadcast action; receiving it finishes the host activity.
     */
    private static final String SELVODOR_COM_ALI_USER_SDK_LOGIN_SUCCESS = "com.ali.user.sdk.login.SUCCESS";

    /**
     * Holds the buttons a subclass hands over in createConfig. Any button left null is skipped by
     * the listener and visibility code.
     */
    public static class Config {
        /**
         * No code here assigns it, so operations go through LoginOperationImpl.
         */
        private ILoginOperation mLoginOperation = new LoginOperationImpl();
        private View mTaobaoLoginButton;
        private View mAlipayLoginButton;
        private View mPwdLoginButton;
        // 当不支持单点登录情况下是否直接跳转到密码登录界面
        private boolean isDirectJump;

        public void setDirectJump(boolean directJump) {
            isDirectJump = directJump;
        }

        public void setTaobaoLoginButton(View TaobaoLoginButton) {
            mTaobaoLoginButton = TaobaoLoginButton;
        }

        public void setAlipayLoginButton(View alipayLoginButton) {
            mAlipayLoginButton = alipayLoginButton;
        }

        public void setPwdLoginButton(View pwdLoginButton) {
            mPwdLoginButton = pwdLoginButton;
        }

    }

    /**
     * Called from initConfig once per view. It may return null, and then no buttons are wired and
     * updateButtonStatus is skipped.
     */
    public abstract Config createConfig();

    private Config mConfig;
    private Handler handler = new Handler();

    /**
     * 按钮点击事件初始化
     */
    private void initButtonClickListener() {
        if (mConfig == null) {
            return ;
        }
        if (mConfig.mTaobaoLoginButton != null) {
            // Each listener reads mConfig again on click, because onDestroyView sets it to null
            // and a late click must then do nothing.
            mConfig.mTaobaoLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转淘宝单点登录
                    if (mConfig != null && mConfig.mLoginOperation != null) {
                        mConfig.mLoginOperation.jumpToTaobaoLogin(mAttachedActivity);
                    }
                }
            });
        }
        if (mConfig.mAlipayLoginButton != null) {
            mConfig.mAlipayLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mConfig != null && mConfig.mLoginOperation != null) {
                        mConfig.mLoginOperation.jumpToAlipayLogin(mAttachedActivity);
                    }
                }
            });
        }
        if (mConfig.mPwdLoginButton != null) {
            mConfig.mPwdLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToPwdLogin();
                }
            });
        }
    }

    /**
     * Used by both the password button and the direct jump in updateButtonStatus. Does nothing
     * once mConfig is cleared.
     */
    private void jumpToPwdLogin() {
        if (mConfig != null && mConfig.mLoginOperation != null) {
            mConfig.mLoginOperation.jumpToPwdLogin(mAttachedActivity);
        }
    }

    // 初始化配置, 返回配置是否可用
    private boolean initConfig() {
        // createConfig runs only while mConfig is null. Listeners are therefore attached once per
        // view (onDestroyView clears mConfig), and a null result is retried on the next onCreateView.
        if (mConfig == null) {
            mConfig = createConfig();
            initButtonClickListener();
        }
        return mConfig != null;
    }

    // 根据当前登录按钮显示状态进行设置
    public void updateButtonStatus() {
        // Precondition: mConfig is non-null. Taobao SSO needs the provider flag and SsoLogin
        // support. Alipay needs its flag, SsoLogin support and a non-empty des key.
        boolean enableTaobaoSso = DataProviderFactory.getDataProvider().isNeedTaobaoSsoGuide() && SsoLogin.isSupportTBSsoV2(DataProviderFactory.getApplicationContext());
        boolean enableAlipay = DataProviderFactory.getDataProvider().isNeedAlipaySsoGuide() && SsoLogin.isSupportAliaySso()
                && !TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAlipaySsoDesKey());

        boolean needPwdGuide = DataProviderFactory.getDataProvider().isNeedPwdGuide();
        if (mConfig.mTaobaoLoginButton != null) {
            if (enableTaobaoSso) {
                mConfig.mTaobaoLoginButton.setVisibility(View.VISIBLE);
            } else {
                mConfig.mTaobaoLoginButton.setVisibility(View.GONE);
            }
        }

        if (mConfig.mAlipayLoginButton != null) {
            if (enableAlipay) {
                mConfig.mAlipayLoginButton.setVisibility(View.VISIBLE);
            } else {
                mConfig.mAlipayLoginButton.setVisibility(View.GONE);
            }
        }

        if (mConfig.mPwdLoginButton != null) {
            if (needPwdGuide) {
                mConfig.mPwdLoginButton.setVisibility(View.VISIBLE);
            } else {
                mConfig.mPwdLoginButton.setVisibility(View.GONE);
            }
        }

        // Example: Taobao SSO is unsupported, the Alipay des key is empty and isDirectJump is
        // true. Both SSO buttons become GONE and the password page opens at once, whatever
        // needPwdGuide says.
        if (!enableAlipay && !enableTaobaoSso && mConfig.isDirectJump) {
            jumpToPwdLogin();
        }
    }

    // 注册一个登录广播
    private BroadcastReceiver mLoginReceiver;

    public void initLoginReceiver() {
        // Unregister the previous receiver first, so a second onCreateView does not leave two
        // receivers registered.
        destoryLoginReceiver();
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (SELVODOR_COM_ALI_USER_SDK_LOGIN_SUCCESS.equals(intent.getAction())) {
                    if (mAttachedActivity != null) {
                        mAttachedActivity.finish();
                    }
                }
            }
        };
        // Registered with the application context's LocalBroadcastManager, so only in-process
        // broadcasts with this action reach it.
        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).
                registerReceiver(mLoginReceiver, new IntentFilter(SELVODOR_COM_ALI_USER_SDK_LOGIN_SUCCESS));
    }

    public void destoryLoginReceiver() {
        if(mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).
                    unregisterReceiver(mLoginReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends any open page record for this activity, then starts one under SELVODOR_PAGE_NAME,
        // the same name LoginOperationImpl uses for button hits.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), LoginOperationImpl.SELVODOR_PAGE_NAME);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBarColor(mAttachedActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The config is built after the view is created, so a subclass's createConfig can use
        // views found during creation.
        if (initConfig()) {
            updateButtonStatus();
        }
        initLoginReceiver();

        return view;
    }

    @Override
    public void onDestroyView() {
        destoryLoginReceiver();
        // Dropping mConfig lets the next onCreateView build a fresh Config for the new views, and
        // turns pending listeners into no-ops.
        mConfig = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initStatusBarColor(Activity activity) {
        // The light status bar flag needs API 23 (M); on older versions the bar is left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
            // 白色状态栏配深色图标
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
