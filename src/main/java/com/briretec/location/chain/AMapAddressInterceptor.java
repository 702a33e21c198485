/*
 * Builds an LbsAddress straight from the fields AMap returns with the fix, then hands it on.
 */
package com.briretec.location.chain;

import com.amap.api.location.AMapLocation;
import com.briretec.location.AhLocationCallback;
import com.briretec.location.LbsAddress;

/**
 * Resolves a fix into the app's address from what AMap reports with it; consumes no request.
 */
public class AMapAddressInterceptor implements AhLocationInterceptor<LbsAddress> {

    @Override
    public boolean locationBefore(AhLocationCallback<LbsAddress> callback) {
        // False lets every request go on to start a location.
        return false;
    }

    @Override
    public void locationAfter(AMapLocation location, Chain<LbsAddress> chain) {
        // Coordinates and the province, city and district codes are copied field for field;
        // nothing is looked up elsewhere.
        LbsAddress address = new LbsAddress();
        address.latitude = location.getLatitude();
        address.longitude = location.getLongitude();
        address.province = location.getProvince();
        address.city = location.getCity();
        address.cityCode = location.getCityCode();
        address.adCode = location.getAdCode();
        address.address = location.getAddress();
        // Calling proceed finishes the request with this address.
        chain.proceed(address);
    }
}
