/*
 * Receives pushed messages through the TaoBaseService callbacks and decodes each data payload as
 * UTF-8 text. It passes that text, with the application context and the user and service ids, to
 * TLogCommandPareser.parseCommond. The bind, unbind, send and response callbacks only write to the
 * Android log.
 */
package com.taobao.selvodor.service;

import android.util.Log;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.log.TLogCommandPareser;

import java.io.UnsupportedEncodingException;

public class DebugLogAccsService extends TaoBaseService {
    private static final String TAG = "DebugLogAccsService";

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] payload, ExtraInfo extraInfo) {
        Log.i(TAG, "Service " + serviceId + "onData");

        String result = null;
        try{
            // A null payload returns early, so no command is dispatched for it.
            if (payload==null){
                return;
            }
            // If this decode throws, the catch below is empty and result is still null when it
            // reaches the parser call.
            result = new String(payload,"utf-8");
            Log.i(TAG,"service onData, result = " + result);

        }catch (UnsupportedEncodingException e){
        }
        // 解析下发的日志指令
        TLogCommandPareser.parseCommond(getApplicationContext(),result,userId,serviceId);
    }

    @Override
    public void onBind(String s, int i, ExtraInfo extraInfo) {
        Log.i(TAG,"service onBind() " + i);
    }

    @Override
    public void onUnbind(String s, int i, ExtraInfo extraInfo) {
        Log.i(TAG,"service onUnbind() " + i);
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        Log.i(TAG,"service onSendData() " + errorCode);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
        // Unlike onData, this decodes the response with the platform default charset.
        Log.i(TAG,"service onResponse" + new String(response));
    }
}
