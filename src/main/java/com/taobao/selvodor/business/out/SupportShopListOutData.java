/*
 * Describes one store in a list of supporting shops: its identity, address, city, picture, phone,
 * coordinates, distance and business status. The coordinate and distance setters take strings and
 * convert them to numbers. isClosed reads the numeric business status whose codes the nested
 * BusinessStatu enum names. The class is Serializable with a fixed serialVersionUID, so changing
 * its fields affects compatibility with instances serialized earlier.
 */
package com.taobao.selvodor.business.out;

import com.taobao.diandian.util.StringUtils;
import com.taobao.mobile.dipei.util.StringParseUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupportShopListOutData implements Serializable, IMTOPDataObject {
	private static final long serialVersionUID = -8339230201359619166L;
	private String localstoreId;
	private String localstoreName;
	private String address;
	private int cityId;
	private String picUrl;
	/**
	 * Starts at -1, which matches no BusinessStatu code. isClosed returns false for it, and
	 * BusinessStatu.convert maps it to PREPARE.
	 */
	private int businessStatus = -1;
	private double latitude;
	private double longitude;
	private int distance;
	private String telephone;
	private String businessStatusDesc;

	/**
	 * 营业状态为歇业(5)及以后时视为关闭
	 */
	public boolean isClosed() {
		// Codes 5 (CLOSE), 6 and 7 count as closed, while 4 (REST) and the default -1 do not.
		return businessStatus >= 5;
	}

	public String getBusinessStatusDesc() {
		return businessStatusDesc;
	}

	public void setBusinessStatusDesc(String businessStatusDesc) {
		this.businessStatusDesc = businessStatusDesc;
	}

	public int getBusinessStatus() {
		return businessStatus;
	}

	public void setBusinessStatus(int businessStatus) {
		this.businessStatus = businessStatus;
	}

	public String getLocalstoreName() {
		return localstoreName;
	}

	public void setLocalstoreName(String localstoreName) {
		this.localstoreName = localstoreName;
	}
	
	/**
	 * An alternate setter that writes the same localstoreName field as setLocalstoreName.
	 */
	public void setStoreName(String localstoreName) {
		this.localstoreName = localstoreName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * A null argument throws on trim, and that exception, like any failure in
	 * StringParseUtil.parseDoubleValue, is caught and stores 0. A blank string such as "  " trims
	 * to empty and also stores 0.
	 */
	public void setLatitude(String latitude) {
		try {
			String thisValue = latitude.trim();
			if (StringUtils.isEmpty(thisValue)) {
				this.latitude = 0;
			} else {
				this.latitude = StringParseUtil.parseDoubleValue(thisValue);
			}
		} catch (Exception e) {
			this.latitude = 0;
		}
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Applies the same trimming and the same fallback to 0 as setLatitude.
	 */
	public void setLongitude(String longtitude) {
		try {
			String thisValue = longtitude.trim();
			if (StringUtils.isEmpty(thisValue)) {
				this.longitude = 0;
			} else {
				this.longitude = StringParseUtil.parseDoubleValue(thisValue);
			}
		} catch (Exception e) {
			this.longitude = 0;
		}
	}

	public String getLocalstoreId() {
		return localstoreId;
	}

	public void setLocalstoreId(String localstoreId) {
		this.localstoreId = localstoreId;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(String distance) {

		// Conversion is left entirely to StringParseUtil.parseInt, without the trim, empty check
		// or catch that the coordinate setters use.
		this.distance = StringParseUtil.parseInt(distance);
	}

	/**
	 * 营业状态
	 */
	public enum BusinessStatu {
		PREPARE(0, "筹备中"), APPLYING(1, "申请营业"), TEST(2, "试营业"), OPEN(3,
				"正式营业"), REST(4, "休息"), CLOSE(5, "歇业"), FORBIDDEN(6, "禁止营业"), DELETE(
				7, "删除");

		int status;
		String desc;

		BusinessStatu(int status, String desc) {
			this.status = status;
			this.desc = desc;
		}

		public int getStatus() {
			return status;
		}

		public String getDesc() {
			return desc;
		}

		/**
		 * Maps codes 0 to 7 to their constants. Any other value, such as the field default -1,
		 * returns PREPARE.
		 */
		public static BusinessStatu convert(int status) {
			switch (status){
				case 0:
					return PREPARE;
				case 1:
					return APPLYING;
				case 2:
					return TEST;
				case 3:
					return OPEN;
				case 4:
					return REST;
				case 5:
					return CLOSE;
				case 6:
					return FORBIDDEN;
				case 7:
					return DELETE;
			}

			return PREPARE;
		}
	}
}
