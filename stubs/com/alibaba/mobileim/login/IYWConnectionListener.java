/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): a listener of the IM connection. */
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
    void onDisconnect(int errCode, String description);

    void onReConnected();

    void onReConnecting();
}
