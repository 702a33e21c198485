/* Stand-in for the AliUser SDK's RPC failure (outside code). */
package com.ali.user.mobile.rpc.exception;

public class RpcException extends RuntimeException {
    public RpcException(String message) {
        super(message);
    }
}
