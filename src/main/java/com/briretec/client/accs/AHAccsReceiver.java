/*
 * Receives ACCS app-level callbacks through IAppReceiver and forwards app and user bind or unbind
 * events to AHAccsListenerMgr, which calls every registered ReceiverCallback, newest first, before
 * each event is logged. Service lookups answer from a static map that nothing here fills, or with
 * null, and data callbacks are ignored.
 */
package com.briretec.client.accs;

import com.taobao.accs.IAppReceiver;
import com.taobao.aranger.exception.IPCException;
import com.taobao.diandian.util.AHLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Accs receiver.
 */
public class AHAccsReceiver implements IAppReceiver {
    private static HashMap<String, String> SERVICES = new HashMap<String, String>();
    private final String TAG = "AHAccsReceiver";

    @Override
    public void onBindApp(int i) throws IPCException {
        // Listeners run before the log line, so an exception thrown by a listener propagates to
        // the caller and the log line is skipped.
        AHAccsListenerMgr.getInstance().onBindApp(i);
        AHLog.Logi(TAG,"onBindApp_i=" + i);
    }

    @Override
    public void onUnbindApp(int i) throws IPCException {
        AHAccsListenerMgr.getInstance().onUnBindApp(i);
        AHLog.Logi(TAG,"onUnbindApp_i=" + i);
    }

    @Override
    public void onBindUser(String s, int i) throws IPCException {
        AHAccsListenerMgr.getInstance().onBindUser(s, i);
        AHLog.Logi(TAG,"onBindUser_i=" + i + ",s=" + s);
    }

    @Override
    public void onUnbindUser(int i) throws IPCException {
        AHAccsListenerMgr.getInstance().onUnBindUser(i);
        AHLog.Logi(TAG, "onBindUser_i=" + i);
    }

    @Override
    public void onSendData(String s, int i) throws IPCException {

    }

    @Override
    public Map<String, String> getAllServices() throws IPCException {
        return SERVICES;
    }

    @Override
    public String getService(String s) throws IPCException {
        // Every service name yields null here, whatever getAllServices holds.
        return null;
    }

    @Override
    public void onData(String userId, String dataId, byte[] data) throws IPCException {

    }
}
