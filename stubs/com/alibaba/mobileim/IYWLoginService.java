/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the login service of a kit. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
