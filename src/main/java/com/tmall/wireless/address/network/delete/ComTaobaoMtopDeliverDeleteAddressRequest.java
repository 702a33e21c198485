package com.tmall.wireless.address.network.delete;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request object for the deleteAddress API. Its ids are primitive longs, so an unset value is 0,
 * never null.
 */
public class ComTaobaoMtopDeliverDeleteAddressRequest implements IMTOPDataObject {

    // 对应的 api 信息
    private String API_NAME = "com.taobao.mtop.deliver.deleteAddress";
    private String VERSION = "2.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * 地址id
     */
    private long deliverId = 0;

    /**
     * 地址类型
     */
    private long addressType = 0;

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
        // Changing the API name affects only this instance.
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
     * @return the deliverId
     */
    public long getDeliverId() {
        return deliverId;
    }

    /**
     * @param deliverId
     *            the deliverId to set
     */
    public void setDeliverId(long deliverId) {
        // If this is never called, the request carries deliverId 0.
        this.deliverId = deliverId;
    }

    /**
     * @return the addressType
     */
    public long getAddressType() {
        return addressType;
    }

    /**
     * @param addressType
     *            the addressType to set
     */
    public void setAddressType(long addressType) {
        // addressType also defaults to 0 when not set.
        this.addressType = addressType;
    }

}
