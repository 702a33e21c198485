/*
 * Holds the province, city, area and town chosen for an address. Setting a province clears city
 * and area, and setting a city clears area, so lower levels never outlive a changed parent. Town
 * is left as it was set.
 */
package com.tmall.wireless.address.bean;

import com.tmall.wireless.address.db.Division;

/**
 * 地址的区目对象，包括省、地市，可选区
 */
public class District {

    private Division province;
    private Division city;
    private Division area;
    private Division town;

    public void setProvince(Division province) {
        this.province = province;
        this.city = null;
        this.area = null;
    }

    public void setCity(Division city) {
        this.city = city;
        this.area = null;
    }

    public void setArea(Division area) {
        this.area = area;
    }

    public void setTown(Division town) {
        this.town = town;
    }

    public Division province() {
        return this.province;
    }

    public Division city() {
        return this.city;
    }

    public Division area() {
        return this.area;
    }

}
