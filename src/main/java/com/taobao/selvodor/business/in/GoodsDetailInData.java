/*
 * Request parameters for a detail query: a code, a historyScanId and an area, all strings.
 */
package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class GoodsDetailInData extends DianApiInData {

    public String code;

    public String historyScanId;

    public String area;

}
