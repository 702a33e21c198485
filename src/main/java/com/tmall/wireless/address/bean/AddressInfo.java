/*
 * Holds one delivery address as public fields and derives display text, default and pickup-station
 * state, and region checks from them. The full address joins province, city, area, town and a
 * detail with the town name stripped. That stripped detail is also what equals compares and what
 * writeToParcel writes. Objects are rebuilt through CREATOR, whose create method reads fields in
 * exactly the order writeToParcel writes them. equals compares the id and a subset of text fields,
 * while hashCode uses the id alone.
 */
package com.tmall.wireless.address.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class AddressInfo implements Parcelable {

    /**
     * Values of addressType. Only ADDRESS_TYPE_STATION (1) marks a pickup station; any other value
     * counts as a buyer address.
     */
    public static final int ADDRESS_TYPE_BUYER   = 0;
    public static final int ADDRESS_TYPE_STATION = 1;

    public static final String STATE_DEFAULT     = "1";
    public static final String STATE_NON_DEFAULT = "0";

    /**
     * Full six-digit codes and their three-digit _PR prefixes. isMainland matches the prefixes
     * with startsWith, and isOverseas compares DIVISION_CODE_OT in full.
     */
    public static final String DIVISION_CODE_TW    = "710000";
    public static final String DIVISION_CODE_TW_PR = "710";
    public static final String DIVISION_CODE_HK    = "810000";
    public static final String DIVISION_CODE_HK_PR = "810";
    public static final String DIVISION_CODE_MC    = "820000";
    public static final String DIVISION_CODE_MC_PR = "820";
    public static final String DIVISION_CODE_OT    = "990000";
    public static final String DIVISION_CODE_OT_PR = "990";

    public int    addressType; // 1 for station
    public String status;      // 1 表示是默认地址
    public String mobile;      // 收货人手机
    public String post;        // 邮编
    public String addressDetail;
    public String townDivisionCode;
    public String divisionCode;
    public String province;
    public String town;
    public String city;
    public String area;
    public String fullName;         // 收货人姓名
    public boolean noTown;
    public long deliverId;
    /**
     * 是否是默认地址
     */
    public boolean isDefault() {
        // A station address is never default, even when status is "1".
        return STATE_DEFAULT.equals(status) && !isStation();
    }

    public void setDefault(boolean value) {
        status = value ? STATE_DEFAULT : STATE_NON_DEFAULT;
    }

    /**
     * 是否取件点
     */
    public void setStation(boolean value) {
        addressType = value ? ADDRESS_TYPE_STATION : ADDRESS_TYPE_BUYER;
    }

    /**
     * 是否取件点
     */
    public boolean isStation() {
        return ADDRESS_TYPE_STATION == addressType;
    }

    /**
     * 获取完整地址
     */
    public String fullAddress() {
        return fullAddressWithDivider("");
    }

    public String fullAddressWithDivider(String divider) {
        return append(divider, province, city, area, town, getAddressDetail());
    }

    public String getAddressDetail() {
        // Removes the town name and any spaces around it from the detail, so the full address does
        // not repeat it: town "Oak" with detail "Oak 12 Elm Rd" gives "12 Elm Rd". The town text
        // is matched literally.
        if (!TextUtils.isEmpty(addressDetail) && !TextUtils.isEmpty(town)) {
            String target = " *" + Pattern.quote(town) + " *";
            return addressDetail.replaceAll(target, "");
        }
        return addressDetail;
    }

    /**
     * Adds the divider after each non-empty part whose index is not the last. Example with divider
     * ",": parts "P", "", "A", "", "D" give "P," then "P,A," then "P,A,D".
     */
    private String append(String divider, String... strs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strs.length; i++) {
            String curr = strs[i];
            if (!TextUtils.isEmpty(curr)) {
                sb.append(curr);
                if (i != strs.length - 1) {
                    sb.append(divider);
                }
            }
        }
        return sb.toString();
    }

    public String districtName() {
        // Without a divisionCode the result is empty even if province or city are set; otherwise
        // the three parts are joined with no divider.
        if (TextUtils.isEmpty(divisionCode)) {
            return "";
        }
        return append("", province, city, area);
    }

    public static boolean isMainland(String divisionCode) {
        // Examples: "110000" gives true; "810000" and "990000" give false by prefix; "110" gives
        // false because the code must be longer than three characters; null gives false.
        return divisionCode != null &&
                !(divisionCode.startsWith(DIVISION_CODE_TW_PR) ||
                        divisionCode.startsWith(DIVISION_CODE_HK_PR) ||
                        divisionCode.startsWith(DIVISION_CODE_MC_PR) ||
                        divisionCode.startsWith(DIVISION_CODE_OT_PR)) &&
                divisionCode.length() > 3;
    }

    public static boolean isOverseas(String divisionCode) {
        // Only the exact code "990000" matches; a code that merely starts with "990" does not.
        return DIVISION_CODE_OT.equals(divisionCode);
    }
    /************序列化分割线**************************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in create, and both must change together. noTown is
        // not written, so it reads back as false, and the detail is written with the town
        // stripped.
        dest.writeString(post);
        dest.writeString(area);
        dest.writeLong(deliverId);
        dest.writeString(status);
        dest.writeString(province);
        dest.writeString(divisionCode);
        dest.writeString(townDivisionCode);
        dest.writeString(fullName);
        dest.writeString(town);
        dest.writeString(getAddressDetail());
        dest.writeString(mobile);
        dest.writeString(city);
        dest.writeInt(addressType);
    }

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    private static AddressInfo create(Parcel source) {
        AddressInfo bean = new AddressInfo();
        bean.post = source.readString();
        bean.area = source.readString();
        bean.deliverId = source.readLong();
        bean.status = source.readString();
        bean.province = source.readString();
        bean.divisionCode = source.readString();
        bean.townDivisionCode = source.readString();
        bean.fullName = source.readString();
        bean.town = source.readString();
        bean.addressDetail = source.readString();
        bean.mobile = source.readString();
        bean.city = source.readString();
        bean.addressType = source.readInt();
        return bean;
    }

    /************序列化分割线 end**************************/

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddressInfo)) {
            return false;
        }
        AddressInfo info = (AddressInfo) obj;
        // Province, city, area, town, townDivisionCode and addressType are not compared, so
        // objects that differ only in those fields are equal.
        return deliverId == info.deliverId && compare(this.divisionCode, info.divisionCode)
                && compare(this.post, info.post) && compare(this.status, info.status)
                && compare(this.fullName, info.fullName)
                && compare(this.getAddressDetail(), info.getAddressDetail())
                && compare(this.mobile, info.mobile);
    }

    /**
     * Null-safe: two nulls are equal, and null against a non-null is not.
     */
    public boolean compare(String src, String target) {
        if (src == null) {
            return target == null;
        }
        return src.equals(target);
    }

    @Override
    public int hashCode() {
        // Uses only deliverId, folding its high 32 bits into the low ones with XOR. Equal objects
        // share deliverId, so they always share this hash.
        return 31 + (int) (this.deliverId ^ (this.deliverId >>> 32));
    }

    @Override
    public String toString() {
        return "{"
                + "delivery id:" + deliverId + ", "
                + "receiver:" + realValue(fullName) + ", "
                + "mobile:" + realValue(mobile) + ", "
                + "post:" + realValue(post) + ", "
                + "detail address:" + realValue(fullAddress()) + ", "
                + "division code:" + realValue(divisionCode) + ", "
                + "station:" + (isStation() ? "yes" : "no") + ", "
                + "default:" + (isDefault() ? "yes" : "no") + "}";
    }

    private String realValue(String src) {
        return src == null ? "" : src;
    }

}
