/*
 * Serializable city entry in a region list, holding label and value strings, province and county
 * names, coordinates kept as strings, and a locating flag.
 */
package com.taobao.selvodor.business.out;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RegionListItemCityData implements Serializable, IMTOPDataObject {
    private static final long serialVersionUID = 7071096029328872470L;

    public static final String CITY_NAME = "city_name";
    public static final String CITY_CODE = "city_code";

    public String label;
    public String value;
    /**
     * Starts as "A" for every new instance unless a value is assigned.
     */
    public String key = "A";
    public boolean locating;
    public String provName;
    public String countyName;
    public String latitude;
    public String longitude;
}
