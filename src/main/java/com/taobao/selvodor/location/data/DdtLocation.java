/*
 * Holds one position as coordinates plus place names. The constructor sets five fields, and city
 * id, city name and time stamp are filled later through setters. toDeliveryAddress copies only
 * city id, city name, address and coordinates into a new DeliveryAddress, leaving out county,
 * province and the time stamp.
 */
package com.taobao.selvodor.location.data;

import com.taobao.selvodor.model.DeliveryAddress;

/**
 * A located or manually chosen position: its coordinates, address, city, county and province.
 */
public class DdtLocation {
    private double longitude;
    private double latitude;
    private String address;
    private String countyName;
    private String provName;
    /**
     * cityId and cityName stay null until their setters run, and toDeliveryAddress passes them on
     * as they are.
     */
    private String cityId;
    private String cityName;
    /**
     * Stays 0 until setTimeStamp is called.
     */
    private long timeStamp;

    /**
     * Longitude comes before latitude in the constructor's arguments, so swapping them compiles
     * silently.
     */
    public DdtLocation(double longitude, double latitude, String address, String countyName, String provName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.countyName = countyName;
        this.provName = provName;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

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

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The position as an address: city id and name, address text and coordinates.
     */
    public DeliveryAddress toDeliveryAddress() {
        // A new DeliveryAddress is built on each call, so changing it later does not touch this
        // location.
        DeliveryAddress deliveryAddress = new DeliveryAddress();
        deliveryAddress.setCitycode(cityId);
        deliveryAddress.setCityName(cityName);
        deliveryAddress.setAddress(address);
        deliveryAddress.setLongitude(longitude);
        deliveryAddress.setLatitude(latitude);
        return deliveryAddress;
    }
}
