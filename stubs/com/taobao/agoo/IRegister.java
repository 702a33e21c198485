/* Stand-in for the Agoo push SDK (outside code): result of a device registration. */
package com.taobao.agoo;

public interface IRegister {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMsg);
}
