/*
 * Plain holder for a resolved address with public fields that callers write directly. Getters
 * exist only for some fields; cityId, provinceId, districtId, address and street have none.
 * toString prints just the city code, city, coordinates and adCode.
 */
package com.briretec.location;

public class LbsAddress {

  public String cityCode;
  public String cityId;
  public String provinceId;
  public String districtId;


  public String city;
  /**
   * Coordinates that are never set stay at 0.0, so toString then prints lat=0.0 and long=0.0.
   */
  public double latitude;
  public double longitude;
  public String address;

  public String country;
  public String province;
  public String district;
  public String street;

  public String adCode;


  public String getCity() {
    return this.city;
  }

  public String getCityCode() {
    return this.cityCode;
  }


  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }


  public String getCountry() {
    return country;
  }

  public String getProvince() {
    return province;
  }

  public String getAdCode() {
    return adCode;
  }

  public String getDistrict() {
    return district;
  }


  @Override
  public String toString() {
    return "{" +
      "cityCode=" + cityCode +
      ",city=" + city +
      ",lat=" + latitude +
      ",long=" + longitude +
      ",adCode=" + adCode +
      "}";
  }
}
