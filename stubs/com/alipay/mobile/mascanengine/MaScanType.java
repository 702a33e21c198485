/* Stand-in for the mPaaS code recognising engine (outside code): the kinds of code. */
package com.alipay.mobile.mascanengine;

public enum MaScanType {
    /** A two-dimensional code (QR, Data Matrix, PDF417, Aztec). */
    QR,
    /** A retail bar code (EAN, UPC) or another one-dimensional code. */
    PRODUCT,
    /** A 20-digit drug tracing code. */
    MEDICINE
}
