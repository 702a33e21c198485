/* Stand-in for the AliUser sign-in SDK (outside code): the user data of a sign-in answer. */
package com.ali.user.mobile.rpc.login.model;

public class AliUserResponseData {
    public String sid;
    public String ecode;
    public String nick;
    public String userId;
    public String headPicLink;
    public String autoLoginToken;
}
