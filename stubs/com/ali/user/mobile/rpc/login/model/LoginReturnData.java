/* Stand-in for the AliUser sign-in SDK (outside code): a sign-in answer, its user data as JSON text. */
package com.ali.user.mobile.rpc.login.model;

public class LoginReturnData {
    public String data;
    public String showLoginId;
}
