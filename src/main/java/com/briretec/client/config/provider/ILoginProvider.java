/*
 * Reports whether a user is logged in and starts login with a Bundle of parameters.
 */
package com.briretec.client.config.provider;

import android.os.Bundle;

/**
 * 登录能力，由业务注册到 AHProviderContainer
 */
public interface ILoginProvider {

    boolean isLogin();

    void login(Bundle params);
}
