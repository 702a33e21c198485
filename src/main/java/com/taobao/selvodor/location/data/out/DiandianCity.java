/*
 * A plain data holder for the lookup reply, filled through its setters. It implements
 * IMTOPDataObject, the mtop marker type for request and response data.
 */
package com.taobao.selvodor.location.data.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of the address lookup by coordinates: the city, district and province holding the point,
 * its address and its coordinates.
 */
public class DiandianCity implements IMTOPDataObject {
    private String cityId;
    private String cityName;
    /**
     * District and province are kept only as names, with no id fields beside them. Only the city
     * also has an id.
     */
    private String district;
    private String province;
    private String address;
    /**
     * When a reply leaves the coordinates unset, they read 0.0, which cannot be told apart from a
     * real zero coordinate.
     */
    private double longitude;
    private double latitude;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
