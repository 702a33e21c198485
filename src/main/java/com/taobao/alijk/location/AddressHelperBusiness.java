/*
 * Builds a remote request that resolves an address from a longitude and latitude pair. The
 * response is parsed into DiandianCity and tagged with request type T_ADDRESS_POSXY.
 */
package com.taobao.alijk.location;

import com.taobao.alijk.business.BaseRemoteBusiness;
import com.taobao.alijk.location.data.in.GeoInData;
import com.taobao.alijk.location.data.out.DiandianCity;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class AddressHelperBusiness extends BaseRemoteBusiness {
    /*
     * Notes: 根据经纬度解析地址
     */
    public static final int T_ADDRESS_POSXY = 21;
    private static final String s_ADDRESS_POSXY =
            "mtop.health.getaddressbyposxy";


    public static final int s_RT_GetUserAddressByUserId = 20;
    private static final String GETUSERADDRESSBYUSERID
            = "mtop.health.address.getAddressList";

    /**
     * Takes longitude first and latitude second, while the setters below are called in the
     * opposite order, so callers must keep this argument order.
     */
    public RemoteBusiness getAddressByPosxy(String lng, String lat) {
        GeoInData inData = new GeoInData();
        inData.setAPI_NAME(s_ADDRESS_POSXY);
        inData.setNEED_ECODE(false);
        inData.setVERSION("1.0");
        inData.setLatitude(lat);
        inData.setLongitude(lng);
        // The type code 21 goes along with the request, so the response can be matched to this
        // call.
        return startRequest(inData, DiandianCity.class, T_ADDRESS_POSXY);
    }

}
