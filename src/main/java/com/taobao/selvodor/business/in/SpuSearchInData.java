package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * Request of the barcode that an AR marker id stands for.
 */
public class SpuSearchInData extends DianApiInData {

    public String markerId;

}
