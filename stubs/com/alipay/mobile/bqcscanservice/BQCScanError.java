/* Stand-in for the mPaaS scan service (outside code): a camera or scan failure. */
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {
    public static final int CAMERA_OPEN_FAILED = 1;

    public final int type;
    public final String msg;

    public BQCScanError(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
