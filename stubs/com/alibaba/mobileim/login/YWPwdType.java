/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the kinds of login credential. */
package com.alibaba.mobileim.login;

public enum YWPwdType {
    password, token, havana_token
}
