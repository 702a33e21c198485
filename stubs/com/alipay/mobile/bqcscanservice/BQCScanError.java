/* Stand-in for the mPaaS scan service (outside code): an error of the camera or the engine. */
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {

    public final String msg;

    public BQCScanError(String msg) {
        this.msg = msg;
    }
}
