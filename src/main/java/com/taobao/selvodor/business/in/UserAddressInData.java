package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * Request of the user's delivery address list; the page number is sent as a string.
 */
public class UserAddressInData extends DianApiInData {
    private String pagenum;

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }
}
