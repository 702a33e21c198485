package com.tmall.wireless.address.network.edit;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request object for the editAddress API. It has the same fields as the create request plus
 * deliverId, which names the address to change. All fields default to null.
 */
public class ComTaobaoMtopDeliverEditAddressRequest implements IMTOPDataObject {

    // 对应的 api 信息
    private String API_NAME = "com.taobao.mtop.deliver.editAddress";
    /**
     * Version "2.0", the same as the create and delete requests.
     */
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * 邮编
     */
    private String post = null;

    /**
     * 地址id
     */
    private String deliverId = null;

    /**
     * 街道id
     */
    private String townDivisionCode = null;

    /**
     * 区id
     */
    private String divisionCode = null;

    /**
     * 收货人姓名
     */
    private String fullName = null;

    /**
     * 地址
     */
    private String addressDetail = null;

    /**
     * 手机号/电话
     */
    private String mobile = null;

    /**
     * @return the aPI_NAME
     */
    public String getAPI_NAME() {
        return API_NAME;
    }

    /**
     * @param aPI_NAME
     *            the aPI_NAME to set
     */
    public void setAPI_NAME(String aPI_NAME) {
        // Changing the API name affects only this instance. The default is used unless this is
        // called.
        API_NAME = aPI_NAME;
    }

    /**
     * @return the vERSION
     */
    public String getVERSION() {
        return VERSION;
    }

    /**
     * @param vERSION
     *            the vERSION to set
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
     * @param nEED_ECODE
     *            the nEED_ECODE to set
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
     * @param nEED_SESSION
     *            the nEED_SESSION to set
     */
    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    /**
     * @return the post
     */
    public String getPost() {
        return post;
    }

    /**
     * @param post
     *            the post to set
     */
    public void setPost(String post) {
        this.post = post;
    }

    /**
     * @return the deliverId
     */
    public String getDeliverId() {
        return deliverId;
    }

    /**
     * @param deliverId
     *            the deliverId to set
     */
    public void setDeliverId(String deliverId) {
        // deliverId is a String here, but a long in the delete and status requests. Convert it
        // when one id is reused across these requests.
        this.deliverId = deliverId;
    }

    /**
     * @return the townDivisionCode
     */
    public String getTownDivisionCode() {
        return townDivisionCode;
    }

    /**
     * @param townDivisionCode
     *            the townDivisionCode to set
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
     * @param divisionCode
     *            the divisionCode to set
     */
    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    /**
     * @return the fullName
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * @param fullName
     *            the fullName to set
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * @return the addressDetail
     */
    public String getAddressDetail() {
        return addressDetail;
    }

    /**
     * @param addressDetail
     *            the addressDetail to set
     */
    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile
     *            the mobile to set
     */
    public void setMobile(String mobile) {
        // The field comment allows a mobile or a landline number. This setter applies no format
        // check.
        this.mobile = mobile;
    }

}
