/* Stand-in for the SecurityGuard SDK (outside code): its checked error. */
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    public SecException(String message) {
        super(message);
    }
}
