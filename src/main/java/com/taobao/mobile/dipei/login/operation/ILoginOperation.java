/*
 * Starts one of three login flows. Password login needs a FragmentActivity; the other two accept
 * any Activity.
 */
package com.taobao.mobile.dipei.login.operation;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * 登录引导页的三种登录方式
 */
public interface ILoginOperation {

    void jumpToTaobaoLogin(Activity activity);

    void jumpToAlipayLogin(Activity activity);

    void jumpToPwdLogin(FragmentActivity activity);
}
