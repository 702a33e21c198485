/*
 * Receives configuration pushed over ACCS and forwards it as UTF-8 text to the
 * TMConfigCenterManager singleton. The bind, send, response and unbind callbacks do nothing.
 */
package com.tmall.wireless.common.configcenter.network.accs;

import com.taobao.accs.base.TaoBaseService;
import com.tmall.wireless.common.configcenter.TMConfigCenterManager;

import java.io.UnsupportedEncodingException;

/**
 * 接收 ACCS 推送的配置数据
 *
 */

public class TMConfigCenterAccsService extends TaoBaseService {
    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {

    }

    /**
     * Null payloads are ignored. The decoded string is handed on as is, without any parsing here.
     */
    @Override
    public void onData(String serviceId, String dataId, String taskId, byte[] bytes, ExtraInfo extraInfo) {
        if (bytes != null) {
            try {
                String result = new String(bytes, "UTF-8");
                TMConfigCenterManager.getInstance().setAccsConfigData(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String serviceId, int i, ExtraInfo extraInfo) {

    }
}
