package com.tmall.wireless.address.network.completetown;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request object for the completeTown API. All four ids and texts are Strings that default to
 * null, and an unset field stays null. The API name, version and flags are per-instance fields
 * with public setters, so changing them affects only this object.
 */
public class ComTaobaoMtopDeliverCompleteTownRequest implements IMTOPDataObject{

	// 对应的 api 信息
	private String API_NAME = "com.taobao.mtop.deliver.completeTown";
	/**
	 * The version is "1.0", while the create, delete and edit requests use "2.0".
	 */
	private String VERSION = "1.0";
	/**
	 * Both flags default to true here; the division-child request sets both to false.
	 */
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;

	/** 地址id */
	private String deliverId = null;

	/** 街道id */
	private String townDivisionCode = null;

	/** 区id */
	private String divisionCode = null;

	/** 地址 */
	private String addressDetail = null;

	/**
	 * @return the aPI_NAME
	 */
	public String getAPI_NAME() {
		return API_NAME;
	}

	/**
	 * @param aPI_NAME the aPI_NAME to set
	 */
	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	/**
	 * @return the vERSION
	 */
	public String getVERSION() {
		return VERSION;
	}

	/**
	 * @param vERSION the vERSION to set
	 */
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	/**
	 * @return the nEED_ECODE
	 */
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	/**
	 * @param nEED_ECODE the nEED_ECODE to set
	 */
	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	/**
	 * @return the nEED_SESSION
	 */
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	/**
	 * @param nEED_SESSION the nEED_SESSION to set
	 */
	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	/**
	 * @return the deliverId
	 */
	public String getDeliverId() {
		return deliverId;
	}

	/**
	 * @param deliverId the deliverId to set
	 */
	public void setDeliverId(String deliverId) {
		// deliverId is a String here, but a long in the delete and status requests.
		this.deliverId = deliverId;
	}

	/**
	 * @return the townDivisionCode
	 */
	public String getTownDivisionCode() {
		return townDivisionCode;
	}

	/**
	 * @param townDivisionCode the townDivisionCode to set
	 */
	public void setTownDivisionCode(String townDivisionCode) {
		this.townDivisionCode = townDivisionCode;
	}

	/**
	 * @return the divisionCode
	 */
	public String getDivisionCode() {
		return divisionCode;
	}

	/**
	 * @param divisionCode the divisionCode to set
	 */
	public void setDivisionCode(String divisionCode) {
		this.divisionCode = divisionCode;
	}

	/**
	 * @return the addressDetail
	 */
	public String getAddressDetail() {
		return addressDetail;
	}

	/**
	 * @param addressDetail the addressDetail to set
	 */
	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

}
