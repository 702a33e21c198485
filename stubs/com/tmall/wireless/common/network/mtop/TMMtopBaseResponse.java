/* Stand-in for the Tmall common SDK (outside code): the answer to a TMMtopBaseRequest. A subclass
 * field "data" of type byte[] receives the raw answer body. */
package com.tmall.wireless.common.network.mtop;

import java.lang.reflect.Field;

import mtopsdk.mtop.domain.MtopResponse;

public class TMMtopBaseResponse {
    private boolean success;
    private String errorCode;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    void fill(MtopResponse response) {
        success = response.isApiSuccess();
        errorCode = response.getRetCode();
        errorMessage = response.getRetMsg();
        for (Class<?> c = getClass(); c != TMMtopBaseResponse.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("data");
                if (field.getType() == byte[].class) {
                    field.setAccessible(true);
                    field.set(this, response.getBytedata());
                    return;
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // look in the superclass
            }
        }
    }
}
