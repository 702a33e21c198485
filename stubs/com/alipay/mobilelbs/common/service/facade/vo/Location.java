/* Stand-in for the Alipay location service's value object (outside code): a position that the
 * app hands to the login SDK. */
package com.alipay.mobilelbs.common.service.facade.vo;

public class Location {
    public double longitude;
    public double latitude;
    /** In metres. */
    public double accuracy;
}
