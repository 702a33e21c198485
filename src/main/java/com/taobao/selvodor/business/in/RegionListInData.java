package com.taobao.selvodor.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * Request of the region list; level 3 asks for the districts.
 */
public class RegionListInData extends DianApiInData {

    public int level;

}
