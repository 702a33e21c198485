/* Stand-in for Alipay's LBS value object (outside code): the location the sign-in SDK asks the app for. */
package com.alipay.mobilelbs.common.service.facade.vo;

public class Location {
    public double latitude;
    public double longitude;
    public double accuracy;
}
