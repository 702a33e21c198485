/* Stand-in for the ACCS push SDK (outside code): listener of the channel's connect state. */
package com.taobao.accs.base;

public interface AccsConnectStateListener {
    void onConnected(TaoBaseService.ConnectInfo connectInfo);

    void onDisconnected(TaoBaseService.ConnectInfo connectInfo);
}
