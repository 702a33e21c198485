/*
 * Static access point for location and selected-city values, delegating each getter to a
 * replaceable provider that starts as a default returning "0" coordinates and empty city fields.
 */
package com.briretec.client.uitils;

/**
 * 获取业务含义的地理位置信息
 */
public class AHLocationUtil {

    private AHLocationUtil(){}

    private static IAHLocationProvider locationImpl = new DefaultAHLocationProvider();

    /**
     *
     * 注入地理位置信息实现类
     */
    public static void setLocationProvider(IAHLocationProvider provider){
        // A null provider is ignored, so locationImpl is never null and the getters need no null
        // check.
        if(provider != null){
            locationImpl = provider;
        }
    }

    public static String getLongitude(){
        return locationImpl.getLongitude();
    }

    public static String getLatitude(){
        return locationImpl.getLatitude();
    }

    public static String getSelectedCityCode(){
        return locationImpl.getSelectedCityCode();
    }

    public static String getSelectedCityName(){
        return locationImpl.getSelectedCityName();
    }

    /**
     * Fallback used until a provider is injected; coordinates are strings, so callers get "0"
     * rather than a number.
     */
    static class DefaultAHLocationProvider implements IAHLocationProvider{

        @Override
        public String getLongitude() {
            return "0";
        }

        @Override
        public String getLatitude() {
            return "0";
        }

        @Override
        public String getSelectedCityCode() {
            return "";
        }

        @Override
        public String getSelectedCityName() {
            return "";
        }
    }

    public interface IAHLocationProvider{
        String getLongitude();
        String getLatitude();
        String getSelectedCityCode();
        String getSelectedCityName();
    }

}
