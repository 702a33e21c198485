/*
 * Holds one address region (name, code and level) and joins separate province, city and area parts
 * into one complete address. AssemableCompleteAddress checks the argument count and then hands off
 * to assemableAddress, which validates each part and writes its two-character code into its own
 * slot of a six-character code. The result carries that code as both name and code, typed
 * TYPE_COMPLETE.
 */
package com.taobao.selvodor.view.selvodorAddressPicker;

import java.util.ArrayList;
import java.util.List;

public class JkAddressInfo {

    /**
     * Level tags for regionType. TYPE_COMPLETE marks an assembled result, and assembly rejects it
     * as an input part.
     */
    public static final int TYPE_COMPLETE = 1;
    public static final int TYPE_PROVINCE = 2;
    public static final int TYPE_CITY = 3;
    public static final int TYPE_AREA = 4;

    private String regionName;
    private String regionCode;
    private int regionType;

    public JkAddressInfo(String regionName, int regionType) {
        this.regionName = regionName;
        this.regionType = regionType;
    }

    /**
     * Accepts zero to three parts in any order. Calling it with no parts returns "000000". A
     * fourth part throws before any part is checked.
     */
    public static JkAddressInfo AssemableCompleteAddress(JkAddressInfo... address) throws Exception {
        if (address.length > 3) {
            throw new Exception("JkAddressInfo size is overflow,please make sure it is less than 3");
        }
        return assemableAddress(address);
    }

    private static JkAddressInfo assemableAddress(JkAddressInfo[] info) throws Exception {

        //000000 is basic code
        char[] code = "000000".toCharArray();

        // Types are recorded as strings so that a repeated level is detected. Because a duplicate
        // throws, each pair of characters is written at most once.
        List<String> typeCheckList = new ArrayList<String>();

        for (int i = 0; i < info.length; i++) {
            int type = info[i].getRegionType();
            //the type is complete type
            if (type == TYPE_COMPLETE) {
                throw new Exception("There is ambigues type for Assemable JkAddressInfo");
            } else if (type != TYPE_PROVINCE && type != TYPE_CITY && type != TYPE_AREA) {
                throw new Exception("There is ambigues type for Assemable JkAddressInfo");
            }

            // Null code and null name are checked before the length check, so a null never reaches
            // toCharArray().
            if (info[i].getRegionCode() == null) {
                throw new Exception("Address Code Format is wrong");
            } else if (info[i].getRegionName() == null) {
                throw new Exception("Address Name Format is wrong");
            } else {
                char[] currentCode = info[i].getRegionCode().toCharArray();
                if (currentCode.length != 2) {
                    throw new Exception("Address Code Format is wrong");
                }

                if (typeCheckList.contains(String.valueOf(info[i].getRegionType()))) {
                    throw new Exception("There is ambigues type for Assemable JkAddressInfo");
                }
                typeCheckList.add(String.valueOf(info[i].getRegionType()));

                if (type == TYPE_PROVINCE) {
                    code[0] = currentCode[0];
                    code[1] = currentCode[1];
                } else if (type == TYPE_CITY) {
                    code[2] = currentCode[0];
                    code[3] = currentCode[1];
                } else if (type == TYPE_AREA) {
                    code[4] = currentCode[0];
                    code[5] = currentCode[1];
                }
            }
        }

        // The assembled code is used as both the name and the code, since no names are combined.
        JkAddressInfo result = new JkAddressInfo(new String(code), TYPE_COMPLETE);
        result.setRegionCode(new String(code));
        return result;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public int getRegionType() {
        return regionType;
    }

    public void setRegionType(int regionType) {
        this.regionType = regionType;
    }
}
