/* Stand-in for fastjson (outside code): the error of a parse or mapping that fails. */
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {
    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
