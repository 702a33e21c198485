/* Stand-in for the ARanger IPC library (outside code): the checked error of a cross-process call. */
package com.taobao.aranger.exception;

public class IPCException extends Exception {
    public IPCException(String message) {
        super(message);
    }
}
