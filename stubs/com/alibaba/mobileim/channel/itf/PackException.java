/* Stand-in for the WangXin protocol's packing error (outside code): an error code and its name. */
package com.alibaba.mobileim.channel.itf;

public class PackException extends Exception {
    private final int errcode;

    public PackException(int errcode, String msg) {
        super(msg);
        this.errcode = errcode;
    }

    public int getErrcode() {
        return errcode;
    }
}
