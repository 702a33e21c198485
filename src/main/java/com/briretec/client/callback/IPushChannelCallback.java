package com.briretec.client.callback;

import com.briretec.client.PushConstant;
import com.briretec.client.accs.callback.IAccsRegisterCallback;

/**
 * Push register result, with the vendor channel that registers.
 */
public interface IPushChannelCallback extends IAccsRegisterCallback {

    void onChannelCallback(PushConstant.channel channel);
}
