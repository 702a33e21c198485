/*
 * Formats distances between coordinates as short text in metres or kilometres. The coordinate
 * overloads get a straight-line distance from AMapUtils through calculateDistance and pass it to
 * the numeric formatter. The Activity overload measures from the device location held by
 * LocationManager. Each overload returns an empty string when its input is missing, near zero or
 * not positive.
 */
package com.taobao.selvodor.utils;

import android.app.Activity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.taobao.selvodor.location.LocationManager;
import com.taobao.selvodor.location.data.DdtLocation;
import com.taobao.mobile.dipei.util.StringParseUtil;

public class  MapUtil {

    /***
     * 获取距离文字。
     */
    public static final String getDistanceText(Activity activity, double lat, double lng) {
        if (null == activity)
            return "";

        // Both coordinates below 0.00001, including any negative pair, count as unset. activity is
        // only null-checked. A manually chosen location or no current location also gives empty
        // text.
        if (lat < 0.00001 && lng < 0.00001) {
            return "";
        } else {
            LocationManager lm = LocationManager.getInstance();
            if (null != lm && !lm.useManualLocation() && lm.getLocation() != null) {
                DdtLocation dl = lm.getLocation();
                if(dl == null){
                    return "";
                }
                // A current location whose coordinates NumberUtils reports as zero is treated as
                // unknown.
                if(dl.getLongitude()>=0.0 && NumberUtils.doubuleIsZero(dl.getLongitude()) && dl.getLatitude()>=0.0 && NumberUtils.doubuleIsZero(dl.getLatitude())){
                    return "";
                }
                float dis = (float) calculateDistance(lat,lng,dl.getLatitude(), dl.getLongitude());
                return getDistanceText(dis);
            } else {
                return "";
            }
        }
    }
    
    public static final String getDistanceText(double distance) {
		return getDistanceText(distance, true);
	}

    /**
     * hasSpace selects Chinese unit words when true and m or km when false. Traces: 50 gives
     * "<100米", 450.7 gives "450米", 1050 gives "1千米" because 0.05 is not above 0.1, 2340 gives
     * "2.3千米", and 150000 gives ">100千米".
     */
    public static final String getDistanceText(double distance, boolean hasSpace) {
		
        String m = ""; // 米
        String km = ""; // 千米
        if (hasSpace) {
            m = "米";
            km = "千米";
        } else {
            m = "m";
            km = "km";
        }
		
        if (!(distance <= 0)) {
            if (distance < 100) {
                return "<100" + m;
            } else {
                if (distance < 1000) { // 100-1000米之间
                    return String.valueOf((int) distance) + m;
                } else {
                    if (distance > 100000) { // 大于100公里
                        return ">100" + km;
                    } else {
                        double d = distance / 1000;
                        int i = (int) d;
                        // %.1f formats with the default locale, so the decimal mark can vary by
                        // device.
                        if (d - i > 0.1)
                            return String.format("%.1f", d) + km;
                        else
                            return String.valueOf(i) + km;
                    }
                }
            }
        } else {
            return ""; // distance不大于0
        }
	}
    
    /***
     * 获取距离文字。
     */
    public static final String getDistanceText(String distance){
        // A parse failure that throws gives empty text. Any value StringParseUtil returns is
        // formatted, so 0 or less also gives empty text.
        double dd = 0;
        try {
           dd=  StringParseUtil.parseDoubleValue(distance);
        } catch (Exception e) {
           return "";
        }
        return getDistanceText(dd);
    }
    
    /***
     * 获取距离文字。
     */
    public static final String getDistanceText(double lat, double lng, double lat2, double lng2) {
        // A point counts as unset when both of its coordinates are below 0.000001, a tighter
        // threshold than the Activity overload uses.
        if ((lat < 0.000001 && lng < 0.000001) || (lat2 < 0.000001 && lng2 < 0.000001)) {
            return "";
        }

        int dis = calculateDistance(lat,lng,lat2, lng2);
        return getDistanceText(dis);
    }
    
    public static int calculateDistance(double lat1, double lng1, double lat2, double lng2){
    	LatLng startLatlng = new LatLng(lat1, lng1);
    	LatLng endLatlng = new LatLng(lat2, lng2);
    	// The float from AMapUtils is truncated to whole units, which getDistanceText treats as
    	// metres.
    	return (int) AMapUtils.calculateLineDistance(startLatlng, endLatlng);
    
    }
}
