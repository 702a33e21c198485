package com.taobao.wswitch.model;

/**
 * A receipt for one config group: g group name, v version, t time, i config id, e failure reason
 * (null when applied).
 */
public class ReceiptInfo {
    public String g;
    public Long v;
    public Long t;
    public Long i;
    public String e;

    public ReceiptInfo() {
    }

    public ReceiptInfo(String g, Long v, Long t, Long i, String e) {
        this.g = g;
        this.v = v;
        this.t = t;
        this.i = i;
        this.e = e;
    }
}
