/* Stand-in for the OpenIM (WangXin) SDK (outside code, an IM service that is not rebuilt): the callback of an SDK call. */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... results);

    void onError(int errCode, String description);

    void onProgress(int progress);
}
