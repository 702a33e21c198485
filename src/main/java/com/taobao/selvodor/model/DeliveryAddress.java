/*
 * A delivery address record, filled from mtop responses and passed between Android components as a
 * Parcelable. writeToParcel writes the fields in one fixed order, and the Parcel constructor reads
 * them back in exactly that order. That order differs from the declaration order, since detailAddr
 * follows address. The nullable Double and Integer fields travel through writeValue/readValue so
 * null survives, and the two booleans travel as single bytes.
 */
package com.taobao.selvodor.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeliveryAddress implements Parcelable, IMTOPDataObject {
    private String Id;
    private String name; // 姓名
    private String citycode; // 城市编码
    private String cityName; // 城市名称
    private String address; // 详细收货地址
    private String mobile; // 手机号码
    private String defaulted; // 是否默认地址
    private long createTime; // 创建时间
    private long modifyTime; // 最后修改时间
    private int confidence;
    /**
     * Boxed, so a missing coordinate can stay null. It is written with writeValue for that reason.
     */
    private Double latitude;
    private Double longitude;
    private String detailAddr; // 补充地址
    private Integer inDeliveryArea;

    /**
     * POI信息
     */
    private boolean mIsPoi = false;
    /**
     * Public and mutable. It is also parcelled, as the last byte, so the flag survives passing
     * between screens.
     */
    public boolean _UserSelected = false; // 是否是用户手工选择（用于地址选择的反馈）
    /**
     * Used by Android to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<DeliveryAddress> CREATOR = new Creator<DeliveryAddress>() {

        @Override
        public DeliveryAddress createFromParcel(Parcel source) {
            return new DeliveryAddress(source);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };

    /**
     * The read order must match writeToParcel field for field. Inserting or reordering a field on
     * only one side shifts every value after it.
     */
    protected DeliveryAddress(Parcel in) {
        Id = in.readString();
        name = in.readString();
        citycode = in.readString();
        cityName = in.readString();
        address = in.readString();
        detailAddr = in.readString();
        mobile = in.readString();
        defaulted = in.readString();
        // readValue returns the boxed object, or null when null was written.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        createTime = in.readLong();
        modifyTime = in.readLong();
        confidence = in.readInt();
        inDeliveryArea = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero byte reads back as true, matching the 1/0 written.
        mIsPoi= (in.readByte() != 0);
        _UserSelected = (in.readByte() != 0);
    }

    /**
     * Leaves every field at its default (null, 0 or false), to be filled through the setters.
     */
    public DeliveryAddress(){

    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    /**
     * Returns the raw flag string, while isDefaulted interprets it.
     */
    public String getDefaulted() {
        return defaulted;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Only the exact string "1" counts as default. Null and any other value give false.
     */
    public boolean isDefaulted() {
        return "1".equals(this.defaulted);
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDefaulted(String defaulted) {
        this.defaulted = defaulted;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public boolean ismIsPoi() {
        return mIsPoi;
    }

    public void setmIsPoi(boolean mIsPoi) {
        this.mIsPoi = mIsPoi;
    }

    public Integer getInDeliveryArea() {
        return inDeliveryArea;
    }

    public void setInDeliveryArea(Integer inDeliveryArea) {
        this.inDeliveryArea = inDeliveryArea;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field requires a matching read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(name);
        dest.writeString(citycode);
        dest.writeString(cityName);
        dest.writeString(address);
        dest.writeString(detailAddr);
        dest.writeString(mobile);
        dest.writeString(defaulted);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeInt(confidence);
        dest.writeValue(inDeliveryArea);
        dest.writeByte((byte) (mIsPoi ? 1 : 0));
        dest.writeByte((byte) (_UserSelected ? 1 : 0));
    }

}
