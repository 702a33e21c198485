package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * Request of a shop's medicines of one spu.
 */
public class QcodeGetMedicineInData extends DianApiInData {
    private String shopId;
    private String spuId;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }
}
