/*
 * Receives push messages, with a hook that may rewrite each model before it is dispatched.
 */
package com.briretec.client;

import com.briretec.client.model.PushBaseModel;

/**
 * 推送消息监听
 */
public interface PushListener {

    void onMessage(PushBaseModel model);

    /**
     * 在分发和展示通知前预处理数据
     */
    PushBaseModel preHandlerModel(PushBaseModel model);
}
