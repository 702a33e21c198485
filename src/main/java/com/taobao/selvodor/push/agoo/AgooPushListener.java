package com.taobao.selvodor.push.agoo;

import com.taobao.selvodor.push.PushApiOutData;

/**
 * Hears each Agoo push message before its notification is shown.
 */
public interface AgooPushListener {
    void onPushMessage(PushApiOutData pushApiOutData);
}
