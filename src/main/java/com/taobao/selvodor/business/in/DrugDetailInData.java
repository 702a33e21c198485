/*
 * Request parameters for a detail query: a code string plus longitude and latitude strings.
 */
package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class DrugDetailInData extends DianApiInData {
    public String code;

    public String longitude;

    public String latitude;
}
