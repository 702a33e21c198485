/* Stand-in for the ARouter library (outside code): no route has the asked path. */
package com.alibaba.android.arouter.exception;

public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String message) {
        super(message);
    }
}
