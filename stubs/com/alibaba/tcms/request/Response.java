/* Stand-in for the TCMS push SDK's HTTP answer (outside code): the status and the body. */
package com.alibaba.tcms.request;

public class Response {
    private final int code;
    private final byte[] content;

    public Response(int code, byte[] content) {
        this.code = code;
        this.content = content;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300 && content != null;
    }

    public byte[] getContent() {
        return content;
    }
}
