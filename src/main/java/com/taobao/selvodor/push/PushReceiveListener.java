package com.taobao.selvodor.push;

/**
 * Hears each push message that the push manager lets through, after its notification is shown.
 */
public interface PushReceiveListener {
    void onDispatch(PushApiOutData outData);
}
