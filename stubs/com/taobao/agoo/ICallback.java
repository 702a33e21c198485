/* Stand-in for the Agoo push SDK (outside code): result of an alias call. */
package com.taobao.agoo;

public interface ICallback {
    void onSuccess();

    void onFailure(String errorCode, String errorMsg);
}
