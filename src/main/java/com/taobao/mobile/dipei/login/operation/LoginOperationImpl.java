/*
 * Carries out the three login routes offered by the guide screen. Each route first sends a UT
 * control hit named after the page plus a button suffix. Taobao SSO goes through SsoLogin with
 * device and app parameters, Alipay SSO goes through SsoLogin alone, and password login asks
 * NavigatorService to open the login page. An exception in either SSO route is caught, broadcast
 * locally as a network error and shown to the user as a toast.
 */
package com.taobao.mobile.dipei.login.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.briretec.client.uitils.MessageUtils;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class LoginOperationImpl implements ILoginOperation {
    /**
     * Page name for the control hits here and for the page tracking in LoginBaseFragment.
     */
    public static final String SELVODOR_PAGE_NAME = "Page_Login4";

    @Override
    public void jumpToTaobaoLogin(Activity activity) {
        try {
            // Inside the try, so a tracking failure also takes the network-error path. Example
            // control name: "Page_Login4_Button-TaoSSO".
            utBuild(SELVODOR_PAGE_NAME, SELVODOR_PAGE_NAME + "_Button-TaoSSO");
            SsoLogin.launchTao(activity, getSsoRemoteParam());
        } catch (Exception e) {
            e.printStackTrace();
            // 登录异常处理
            Intent intent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
            // Local broadcast with a network-error action, followed by a toast telling the user
            // the network is poor.
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
            MessageUtils.showToast("亲，您的手机网络不太顺畅喔~");
        }
    }

    @Override
    public void jumpToAlipayLogin(Activity activity) {
        try {
            utBuild(SELVODOR_PAGE_NAME, SELVODOR_PAGE_NAME + "_Button-AlipaySSO");
            SsoLogin.launchAlipay(activity);
        } catch (Exception e) {
            e.printStackTrace();
            // 登录异常界面提示
            Intent intent = new Intent("com.ali.user.sdk.login.NETWORK_ERROR");
            LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
            MessageUtils.showToast("亲，您的手机网络不太顺畅喔~");
        }
    }

    @Override
    public void jumpToPwdLogin(FragmentActivity activity) {
        // Not wrapped in a try, so an exception from tracking or navigation reaches the caller.
        utBuild(SELVODOR_PAGE_NAME, SELVODOR_PAGE_NAME + "_Button-PwdLogin");
        goPwdLoginFragment(activity);
    }

    private Class<?> helperCls = null;

    private void goPwdLoginFragment(FragmentActivity activity) {
        // If no NavigatorService is registered, nothing happens. Otherwise openLoginPage gets a
        // bundle with launchPassGuideFragment set to true.
        if (ServiceFactory.getService(NavigatorService.class) != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("launchPassGuideFragment", true);
            ServiceFactory.getService(NavigatorService.class).openLoginPage(activity, "", bundle);
        }
    }

    /**
     * 发送控件点击埋点
     *
     * @param pageName
     * @param controlName
     */
    private void utBuild(String pageName, String controlName) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    private ISsoRemoteParam getSsoRemoteParam() {
        // Each getter reads the data provider or info object at call time, so the values reflect
        // the moment SsoLogin asks, not the moment this object was made.
        return new ISsoRemoteParam() {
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
                // Environment type 1 yields "daily"; any other type yields null.
                if (DataProviderFactory.getDataProvider().getEnvType() == 1) {
                    return "daily";
                } else {
                    return null;
                }
            }

            @Override
            public String getServerTime() {
                return null;
            }
        };
    }
}
