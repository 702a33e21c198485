/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a login's user, password and its type. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.YWPwdType;

public class YWLoginParam {
    private final String mUserId;
    private final String mPassword;
    private YWPwdType mPwdType = YWPwdType.password;
    private int mServerType;

    private YWLoginParam(String userId, String password) {
        mUserId = userId;
        mPassword = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }

    public void setPwdType(YWPwdType pwdType) {
        mPwdType = pwdType;
    }

    public void setServerType(int serverType) {
        mServerType = serverType;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getPassword() {
        return mPassword;
    }

    public YWPwdType getPwdType() {
        return mPwdType;
    }
}
