/* Stand-in for the Alipay auth SDK (outside code): the outcome of an Alipay sign-in authorisation. */
package com.alipay.auth.mobile.api;

public interface IAlipayAuthEventHandler {
    void alipayAuthSuccess(String authCode);

    void alipayAuthDidCancel();

    void alipayAuthFailure();
}
