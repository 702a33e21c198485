/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a kit's login states. */
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle, logining, success, fail, disconnect
}
