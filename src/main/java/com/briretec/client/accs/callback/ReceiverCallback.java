package com.briretec.client.accs.callback;

/**
 * Accs bind callbacks; override the ones you need.
 */
public abstract class ReceiverCallback {

    public void onBindApp(int errorCode) {
    }

    public void onUnBindApp(int errorCode) {
    }

    public void onBindUser(String userId, int errorCode) {
    }

    public void onUnBindUser(int errorCode) {
    }
}
