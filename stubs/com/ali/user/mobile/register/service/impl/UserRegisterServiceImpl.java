/* Stand-in for the AliUser registration service (outside code), a sign-in service: there is no registration
 * server, so every code check fails. */
package com.ali.user.mobile.register.service.impl;

import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckSMSResponseData;

public class UserRegisterServiceImpl {
    private static final UserRegisterServiceImpl INSTANCE = new UserRegisterServiceImpl();

    public static UserRegisterServiceImpl getInstance() {
        return INSTANCE;
    }

    public MtopRegisterCheckSMSResponseData verifySMSandMobileStatus(String token, String checkCode) {
        throw new RpcException("no registration server");
    }
}
