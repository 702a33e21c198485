/*
 * Told when the ACCS connection is made or lost, with the connection info each time.
 */
package com.briretec.client.accs.callback;

import com.taobao.accs.base.TaoBaseService;

/**
 * Accs connect state.
 */
public interface IAccsStateCallback {

    void onConnected(TaoBaseService.ConnectInfo connectInfo);

    void onDisconnected(TaoBaseService.ConnectInfo connectInfo);
}
