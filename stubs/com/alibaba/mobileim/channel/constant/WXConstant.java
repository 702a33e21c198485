/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the SDK's app ids. */
package com.alibaba.mobileim.channel.constant;

public class WXConstant {
    public static class APPID {
        public static final int APPID_OPENIM = 164738;
    }
}
