/*
 * Plain holder of one scan outcome: success flag, code and scan type.
 */
package com.taobao.selvodor.event;

import com.alipay.mobile.mascanengine.MaScanType;

public class ScanResultEvent {
    public boolean success;
    public String code;
    public MaScanType type;
}
