/*
 * Classifies a six-character division code by its three two-character segments: province, city and
 * area.
 */
package com.tmall.wireless.address.db;

import android.text.TextUtils;

public enum DivisionType {
    UNKNOWN,
    PROVINCE,   //省
    CITY,       //市
    AREA,       //县区
    ;

    /**
     * "000000" is UNKNOWN, "330000" PROVINCE, "330100" CITY and "330106" AREA. Any length other
     * than six, including nine-character codes, gives UNKNOWN, and the characters are not checked
     * to be digits.
     */
    public static DivisionType of(String divisionCode) {
        if (!TextUtils.isEmpty(divisionCode) && divisionCode.length() == 6) {
            String province = divisionCode.substring(0, 2);
            String city = divisionCode.substring(2, 4);
            String area = divisionCode.substring(4, 6);
            if (province.equals("00")) {
                return UNKNOWN;
            } else if (city.equals("00")) {
                return PROVINCE;
            } else if (area.equals("00")) {
                return CITY;
            } else {
                return AREA;
            }
        }
        return UNKNOWN;
    }

    public static DivisionType of(Division division) {
        // Classifies by the division's code alone, with the same rules as above.
        return of(division.divisionCode);
    }
}
