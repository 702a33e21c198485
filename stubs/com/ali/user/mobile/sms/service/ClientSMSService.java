/* Stand-in for the AliUser registration SDK's SMS service (outside code), a sign-in service: there is no
 * registration server, so every code request fails. */
package com.ali.user.mobile.sms.service;

import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckMobileResponseData;

public class ClientSMSService {
    private static final ClientSMSService INSTANCE = new ClientSMSService();

    public static ClientSMSService getInstance() {
        return INSTANCE;
    }

    public MtopRegisterCheckMobileResponseData sendSms(String token, String countryCode, String mobileNo, String type) {
        throw new RpcException("no registration server");
    }
}
