package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * Request of a scanned code's parse: a drug code, a barcode with its type, or a QR code's URL.
 */
public class QcodeScanInData extends DianApiInData {
    private String code;
    private String url;
    private String barCode;
    private int barCodeType;

    public void setCode(String code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setBarCodeType(int barCodeType) {
        this.barCodeType = barCodeType;
    }
}
