/* Stand-in for the mPaaS code recognition engine (outside code): the kind of a recognized code. */
package com.alipay.mobile.mascanengine;

public enum MaScanType {
    /** a goods barcode: EAN and UPC */
    PRODUCT,
    /** a drug code: the other linear codes (drug tracing codes are Code 128) and Data Matrix */
    MEDICINE,
    /** a QR code and the other matrix codes */
    QR
}
