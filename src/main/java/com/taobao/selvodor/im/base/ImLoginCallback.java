package com.taobao.selvodor.im.base;

/**
 * Result of an IM login or logout.
 */
public interface ImLoginCallback {
    void onSucess(Object... objects);

    void onError(int code, String description);
}
