/*
 * Receives the ACCS registration outcome: a device token, or an error code and message.
 */
package com.briretec.client.accs.callback;

/**
 * Accs register result.
 */
public interface IAccsRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMsg);
}
