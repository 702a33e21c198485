/*
 * Serves as both login and user info provider; each call reads fresh state from the LoginManager
 * or InspectionDataManager singletons, so nothing is cached here.
 */
package com.briretec.inspect.login;

import android.os.Bundle;

import com.briretec.client.config.provider.ILoginProvider;
import com.briretec.client.config.provider.IUserInfoProvider;
import com.taobao.selvodor.login.LoginManager;
import com.taobao.selvodor.utils.InspectionDataManager;

import java.util.Map;

/**
 * 稽查用户：登录态与用户 id 来自 LoginManager 的登录 token，昵称为登录校验时保存的账号
 */
public class InspectionUserProvider implements ILoginProvider, IUserInfoProvider {

    @Override
    public boolean isLogin() {
        return LoginManager.getInstance().hasLoginToken();
    }

    @Override
    public void login(Bundle params) {
        // The params Bundle is ignored; login starts with no arguments.
        LoginManager.getInstance().login();
    }

    @Override
    public String getUserId() {
        return LoginManager.getInstance().getUserId();
    }

    @Override
    public String getNickname() {
        return InspectionDataManager.getInstance().getUserAccount();
    }

    @Override
    public String getHeadUrl() {
        // This user type has no head image and no extra fields, so callers get null from both
        // methods and must handle it.
        return null;
    }

    @Override
    public Map<String, String> getExtensions() {
        return null;
    }
}
